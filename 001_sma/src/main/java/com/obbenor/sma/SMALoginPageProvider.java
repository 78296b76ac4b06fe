/*
 * Supplies the console login page path to the UI platform; init and sessionDestroyed are empty, so
 * the provider keeps no state.
 */
package com.obbenor.sma;

import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.platform.extensions.ISCUILoginPageProvider;

import javax.servlet.http.HttpSessionEvent;

public class SMALoginPageProvider implements ISCUILoginPageProvider {
        public String getLoginPage(SCUIContext uiContext) {
        	return "/sma/console/login.jsp";
        }

        public void init() {
        }

        public void sessionDestroyed(HttpSessionEvent sessionEvent) {
        }
}
