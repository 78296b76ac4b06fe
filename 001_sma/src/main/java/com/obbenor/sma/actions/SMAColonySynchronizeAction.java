/*
 * Struts action for colony synchronization; it adds nothing to the inherited XAPI mashup action.
 */
package com.obbenor.sma.actions;

import com.obbenor.ui.web.platform.struts.SCUIXAPIMashupAction;

public class SMAColonySynchronizeAction extends SCUIXAPIMashupAction
{
}
