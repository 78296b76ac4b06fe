/*
 * Uses the inherited mashup action behaviour unchanged, adding only a serial id.
 */
package com.obbenor.sma.actions;

import com.obbenor.ui.web.platform.struts.SCUIXAPIMashupAction;

public class GetColonyListAction extends SCUIXAPIMashupAction {
    private static final long serialVersionUID = -3942204288077738834L;

    
}
