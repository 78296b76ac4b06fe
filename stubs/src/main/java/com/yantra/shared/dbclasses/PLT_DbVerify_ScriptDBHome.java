// Stand-in for the back end's PLT_DBVERIFY_SCRIPT table, over the data folder's PLT_DBVERIFY_SCRIPT.xml.
package com.yantra.shared.dbclasses;

import com.yantra.shared.dbi.PLT_DbVerify_Script;
import com.yantra.yfc.dblayer.PLTQueryBuilder;
import com.yantra.yfc.dblayer.YFCDBContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.DataFolder;

public class PLT_DbVerify_ScriptDBHome {
    private static final PLT_DbVerify_ScriptDBHome INSTANCE = new PLT_DbVerify_ScriptDBHome();

    public static PLT_DbVerify_ScriptDBHome getInstance() {
        return INSTANCE;
    }

    public String getEntityName() {
        return "PLT_DBVERIFY_SCRIPT";
    }

    public PLT_DbVerify_Script selectWithWhere(YFCDBContext ctx, PLTQueryBuilder query) {
        List<PLT_DbVerify_Script> list = listWithWhere(ctx, query, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<PLT_DbVerify_Script> listWithWhere(YFCDBContext ctx, PLTQueryBuilder query, int maxRecords) {
        List<PLT_DbVerify_Script> list = new ArrayList<PLT_DbVerify_Script>();
        for (Map<String, String> row : DataFolder.selectRows(getEntityName(), query.getConditions())) {
            if (list.size() < maxRecords) {
                list.add(new PLT_DbVerify_Script(row));
            }
        }
        return list;
    }
}
