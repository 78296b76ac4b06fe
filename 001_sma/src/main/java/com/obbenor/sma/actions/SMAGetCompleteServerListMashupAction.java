/*
 * Struts action for the complete server list mashup; it declares only fields, so its behavior
 * comes from the inherited XAPI mashup action.
 */
package com.obbenor.sma.actions;

import com.obbenor.ui.web.platform.struts.SCUIXAPIMashupAction;
import com.yantra.yfc.log.YFCLogCategory;

public class SMAGetCompleteServerListMashupAction extends SCUIXAPIMashupAction{

	private final YFCLogCategory logger = YFCLogCategory.instance(SMAGetCompleteServerListMashupAction.class);
	public static final long serialVersionUID = -8168476287032205926L;
	private String mashupId = null;
	private String inputNs = null;
	private String outputNs = null;
	
	  private static final String PARAMETER_MASHUPID = "mashupId";

}
