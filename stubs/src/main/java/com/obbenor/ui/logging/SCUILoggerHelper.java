// Stand-in for the UI framework's logger factory, over slf4j.
package com.obbenor.ui.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SCUILoggerHelper {

    public static Logger getLogger(Class<?> cls) {
        return LoggerFactory.getLogger(cls);
    }
}
