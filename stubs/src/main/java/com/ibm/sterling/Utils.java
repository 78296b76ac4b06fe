// Stand-in for the back end's utilities (com.ibm.sterling.Utils).
package com.ibm.sterling;

public class Utils {

    public static boolean isTrue(String value) {
        return "Y".equals(value) || "true".equals(value);
    }
}
