/*
 * Action with no logic of its own: it always returns the success result, leaving the page choice
 * to the result mapping.
 */
package com.obbenor.sma.actions;

import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.platform.struts.SCUIAction;

public class CallJSP extends SCUIAction{
	  private static final long serialVersionUID = 4089229070391634407L;

	  public String onExecute(SCUIContext uiContext) {
		  return "success";
	  }
}
