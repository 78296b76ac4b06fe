// Stand-in for the back end's query builder: it collects column = value conditions, all of which must hold.
package com.yantra.yfc.dblayer;

import java.util.LinkedHashMap;
import java.util.Map;

public class PLTQueryBuilder {
    private final Map<String, String> conditions = new LinkedHashMap<String, String>();

    public void appendString(String column, String operator, String value) {
        if (!"=".equals(operator)) {
            throw new IllegalArgumentException("Only = is supported, not " + operator);
        }
        conditions.put(column, value);
    }

    /**
     * Every condition must hold anyway, so this stub adds nothing here, while the back end's
     * builder writes AND into its query text.
     */
    public void appendAND() {
    }

    public Map<String, String> getConditions() {
        return conditions;
    }
}
