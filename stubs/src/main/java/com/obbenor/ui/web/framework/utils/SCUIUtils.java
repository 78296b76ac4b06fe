// Stand-in for the UI framework's utilities; SCUtil holds isVoid.
package com.obbenor.ui.web.framework.utils;

import com.obbenor.baseutil.SCUtil;
import com.obbenor.ui.web.framework.context.SCUIContext;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SCUIUtils {
    private static final Logger requestLog = LoggerFactory.getLogger("SCUIRequestLog");

    public static boolean isVoid(Object obj) {
        return SCUtil.isVoid(obj);
    }

    public static String getExceptionAsString(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public static boolean isRequestLogEnabled(SCUIContext uiContext) {
        return requestLog.isDebugEnabled();
    }

    public static void setRequestLogMessage(SCUIContext uiContext, String message) {
        requestLog.debug("{}: {}", uiContext.getRequest().getRequestURI(), message);
    }
}
