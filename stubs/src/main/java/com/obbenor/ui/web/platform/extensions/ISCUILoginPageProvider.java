// Stand-in for the platform's login page hook.
package com.obbenor.ui.web.platform.extensions;

import com.obbenor.ui.web.framework.context.SCUIContext;

import javax.servlet.http.HttpSessionEvent;

public interface ISCUILoginPageProvider {
    String getLoginPage(SCUIContext uiContext);

    void init();

    void sessionDestroyed(HttpSessionEvent sessionEvent);
}
