// Stand-in for the back end's PLT_PROCESS_STATUS record.
package com.yantra.shared.dbi;

import java.util.Map;

public class PLT_Process_Status {
    private final Map<String, String> row;

    public PLT_Process_Status(Map<String, String> row) {
        this.row = row;
    }

    public String getProcess_Status_Key() {
        return row.get("PROCESS_STATUS_KEY");
    }

    public String getProcess_Log() {
        return row.get("PROCESS_LOG");
    }

    public String getProcess_Data() {
        return row.get("PROCESS_DATA");
    }
}
