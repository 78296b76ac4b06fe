// Stand-in for the platform's colony switch: the yfs.colony.enabled property.
package com.obbenor.woodstock.util.frame.colony;

import com.obbenor.woodstock.util.frame.Manager;

public class ColonyUtil {

    public static boolean isEnabled() {
        return Manager.getBooleanProperty("yfs", "yfs.colony.enabled", false);
    }
}
