// Stand-in for the back end's PLT_DBVERIFY_SCRIPT record.
package com.yantra.shared.dbi;

import java.util.Map;

public class PLT_DbVerify_Script {
    private final Map<String, String> row;

    public PLT_DbVerify_Script(Map<String, String> row) {
        this.row = row;
    }

    public String getDbVerify_Script_Key() {
        return row.get("DBVERIFY_SCRIPT_KEY");
    }

    public String getProcess_Status_Key() {
        return row.get("PROCESS_STATUS_KEY");
    }

    public String getScript_Name() {
        return row.get("SCRIPT_NAME");
    }

    public String getScript_Data() {
        return row.get("SCRIPT_DATA");
    }

    public String getPool_Id() {
        return row.get("POOL_ID");
    }
}
