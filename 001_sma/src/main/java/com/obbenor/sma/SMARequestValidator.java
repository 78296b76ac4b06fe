/*
 * Request validator that accepts every request: validate returns a positive security response with
 * a null second argument, and the init, login and session-end hooks are empty, so nothing is
 * stored between calls.
 */
package com.obbenor.sma;

import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.security.SCUISecurityResponse;
import com.obbenor.ui.web.platform.extensions.ISCUIRequestValidator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionEvent;

public class SMARequestValidator implements ISCUIRequestValidator
{

  public void init(ServletContext context)
  {
  }

  public void handleLogin(SCUIContext uiContext)
  {
  }

  public SCUISecurityResponse validate(SCUIContext uiContext)
  {
      //always valid
      return new SCUISecurityResponse(true, null);
  }

  public void sessionDestroyed(HttpSessionEvent sessionEvent)
  {
  }
}
