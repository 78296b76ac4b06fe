/*
 * Struts action that derives a namespace and an action name from the mapped action name. It stores
 * them as the smaNS and action request attributes, then returns success.
 */
package com.obbenor.sma.actions;

import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.utils.SCUIUtils;
import com.obbenor.ui.web.platform.struts.SCUIAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.mapper.ActionMapping;

public class SMAContainerAction extends SCUIAction
{
  public static final String MASHUPERROR = "MASHUPERROR";
  public static final String APIERROR = "APIERROR";
  static final long serialVersionUID = 129534254L;

  protected String onExecute(SCUIContext uiContext) {
    processURI(uiContext);
    return "success";
  }

  private void processURI(SCUIContext uiContext)
  {
    ActionMapping mapping = ServletActionContext.getActionMapping();
    String actionURL = mapping.getName();

    // Item 0 is never used. For example, "x/b" gives two items, so smaNS is "/sma" and action is
    // "b"; "x/a/b" gives "/sma/a" and "b".
    String[] urlItems = actionURL.split("/");
    String smaNS = null;
    String action = null;
    HttpServletRequest request = uiContext.getRequest();
    if (urlItems.length == 2) {
      smaNS = "/sma";
      action = urlItems[1];
    }

    if (urlItems.length == 3) {
      smaNS = "/sma/" + urlItems[1];
      action = urlItems[2];
    }

    // Any other item count leaves both values null, which falls back to the home action in /sma.
    if ((SCUIUtils.isVoid(smaNS)) && (SCUIUtils.isVoid(action))) {
      smaNS = "/sma";
      action = "home";
    }

    request.setAttribute("smaNS", smaNS);
    request.setAttribute("action", action);
  }
}
