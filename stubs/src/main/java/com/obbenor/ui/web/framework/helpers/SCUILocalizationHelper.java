// Stand-in for the UI framework's localization: the bundle named by the scui-bundle context parameter, in the request's locale.
package com.obbenor.ui.web.framework.helpers;

import com.obbenor.ui.web.framework.context.SCUIContext;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SCUILocalizationHelper {

    /** The bundle's text for key; a missing key answers the key. */
    public static String getString(SCUIContext uiContext, String key) {
        String bundleName = uiContext.getServletContext().getInitParameter("scui-bundle");
        if (bundleName == null) {
            return key;
        }
        try {
            return ResourceBundle.getBundle(bundleName, uiContext.getRequest().getLocale(),
                    Thread.currentThread().getContextClassLoader()).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
