// Stand-in for the back end's common checks; SCUtil holds the code.
package com.yantra.yfc.util;

import com.obbenor.baseutil.SCUtil;

public class YFCCommon {

    public static boolean isVoid(Object obj) {
        return SCUtil.isVoid(obj);
    }

    public static boolean isStringVoid(String str) {
        return SCUtil.isVoid(str);
    }
}
