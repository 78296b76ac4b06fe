// Stand-in for the platform's guest user hook.
package com.obbenor.ui.web.platform.extensions;

import com.obbenor.ui.web.framework.context.SCUIContext;

import javax.servlet.http.HttpSessionEvent;

public interface ISCUIGuestUserProvider {
    String getGuestUser(SCUIContext uiContext);

    void init();

    void sessionDestroyed(HttpSessionEvent sessionEvent);
}
