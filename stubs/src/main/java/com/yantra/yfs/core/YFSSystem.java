// Stand-in for the back end's system properties: Manager's properties from the yfs file.
package com.yantra.yfs.core;

import com.obbenor.woodstock.util.frame.Manager;

public class YFSSystem {

    public static String getProperty(String name) {
        return Manager.getProperty("yfs", name);
    }
}
