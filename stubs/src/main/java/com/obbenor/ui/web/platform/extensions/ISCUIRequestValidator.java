// Stand-in for the platform's request validation hook.
package com.obbenor.ui.web.platform.extensions;

import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.security.SCUISecurityResponse;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionEvent;

public interface ISCUIRequestValidator {
    void init(ServletContext context);

    void handleLogin(SCUIContext uiContext);

    SCUISecurityResponse validate(SCUIContext uiContext);

    void sessionDestroyed(HttpSessionEvent sessionEvent);
}
