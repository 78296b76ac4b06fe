// Stand-in for the platform's base utilities (com.obbenor.baseutil.SCUtil).
package com.obbenor.baseutil;

public class SCUtil {

    /** True for null and for an empty string. */
    public static boolean isVoid(Object obj) {
        return obj == null || (obj instanceof String && ((String) obj).length() == 0);
    }
}
