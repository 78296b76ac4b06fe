package com.obbenor.sma.actions;

import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.platform.struts.SCUIAction;

public class SMAColonySynchronizeAction extends SCUIAction
{
  protected String onExecute(SCUIContext uiContext)
  {
    return null;
  }
}
