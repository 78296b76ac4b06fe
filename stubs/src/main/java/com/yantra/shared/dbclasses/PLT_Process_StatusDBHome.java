// Stand-in for the back end's PLT_PROCESS_STATUS table, over the data folder's PLT_PROCESS_STATUS.xml.
package com.yantra.shared.dbclasses;

import com.yantra.shared.dbi.PLT_Process_Status;
import com.yantra.yfc.dblayer.YFCDBContext;

import java.util.List;
import java.util.Map;

import stubs.DataFolder;

public class PLT_Process_StatusDBHome {
    private static final PLT_Process_StatusDBHome INSTANCE = new PLT_Process_StatusDBHome();

    public static PLT_Process_StatusDBHome getInstance() {
        return INSTANCE;
    }

    public PLT_Process_Status selectWithPK(YFCDBContext ctx, String key) {
        List<Map<String, String>> rows = DataFolder.selectRows("PLT_PROCESS_STATUS", Map.of("PROCESS_STATUS_KEY", key));
        return rows.isEmpty() ? null : new PLT_Process_Status(rows.get(0));
    }
}
