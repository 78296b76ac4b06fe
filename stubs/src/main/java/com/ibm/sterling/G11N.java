// Stand-in for the back end's message formatter (com.ibm.sterling.G11N).
package com.ibm.sterling;

public class G11N {

    public static String getString(String bundle, String message) {
        return getString(bundle, message, new String[0]);
    }

    /** The message with {1}, {2}... replaced by the arguments. */
    public static String getString(String bundle, String message, String[] args) {
        String result = message;
        for (int i = 0; args != null && i < args.length; i++) {
            result = result.replace("{" + (i + 1) + "}", String.valueOf(args[i]));
        }
        return result;
    }
}
