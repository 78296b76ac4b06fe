/*
 * Validates and normalizes a batch of server-to-config associations before the base mashup action
 * sends them on. The children of the request are copied, one at a time, into a new
 * ServerActivityConfigs root. A child gets there only after its checks pass. Any failure throws
 * SCUIException and aborts the whole batch, even if earlier children were already valid.
 */
package com.obbenor.sma.actions;

import com.ibm.sterling.Utils;
import com.obbenor.baseutil.SCUtil;
import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.SCUIException;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.platform.struts.SCUIXAPIMashupAction;
import com.yantra.yfc.ui.backend.activity.PLTActivityConfigManager;

import java.util.Iterator;

import org.w3c.dom.Element;

public class SMAActivityServerConfigAssignmentMashupAction extends SCUIXAPIMashupAction {
    /*
     * This function is the starting point for execution of every action. Do not remove or alter this function.
     * This is by default implemented in the base class.
     */
    protected Element massageInput(Element inputEl, SCUIContext uiContext) {
        inputEl = validateAndModifyInputEl(inputEl, uiContext);
        return inputEl;
    }

    private Element validateAndModifyInputEl(Element inputEl, SCUIContext uiContext) {
        // A fresh root means only the children are carried over; attributes on the incoming root
        // are dropped.
        Element validatedInputEl = SCXmlUtil.createDocument("ServerActivityConfigs").getDocumentElement();

		Iterator childItr = SCXmlUtil.getChildren(inputEl);
		while (childItr.hasNext()) {
			Element serverActivityEl = (Element) childItr.next();
			Element validatedChildEl = validateAndModifyChildEl(serverActivityEl, uiContext);
			if (SCUtil.isVoid(validatedChildEl)) {
				throw new SCUIException("One of the passed associations has incorrect structure.");
			}
			SCXmlUtil.importElement(validatedInputEl, validatedChildEl);
		}

        return validatedInputEl;
	}

	private Element validateAndModifyChildEl(Element inputEl, SCUIContext uiContext) {

		String action = inputEl.getAttribute("Action");
		if (SCUtil.isVoid(action)) {
			throw new SCUIException("No action passed. Exiting.");
		}

		// Active defaults to Y when not passed
		String active = inputEl.getAttribute("Active");
		// An empty Active, or one that Utils.isTrue accepts, becomes Y; any other value becomes N.
		// For example, a missing Active gives Y and "N" gives N.
		if (!SCUtil.isVoid(active) && !Utils.isTrue(active)) {
			inputEl.setAttribute("Active", "N");
		} else{
			inputEl.setAttribute("Active", "Y");
		}

		String configId = inputEl.getAttribute("ConfigId");
		if (SCUtil.isVoid(configId)) {
			throw new SCUIException("Input is missing ConfigId. Cannot proceed further. Exiting.");
		}

		String serverActivityConfigKey = inputEl.getAttribute("ServerActivityConfigKey");
		// The action is compared without regard to case, so "Create" also skips the key
		// requirement. Modify, delete or any other action must name an existing key.
		if (SCUtil.isVoid(serverActivityConfigKey) && !action.equalsIgnoreCase("create")) {
			throw new SCUIException(
					"ServerActivityConfigKey is a mandatory attribute for actions other than Create. Input is missing this attribute. Exiting.");
		}

		String serverName = inputEl.getAttribute("ServerName");
		if (SCUtil.isVoid(serverName)) {
			throw new SCUIException("Input is missing ServerName. Cannot proceed further. Exiting.");
		}

		// The lookup against the configuration manager runs last, only after the cheaper attribute
		// checks have passed.
		PLTActivityConfigManager configManager = PLTActivityConfigManager.getInstance();
		if (!configManager.hasConfig(configId)) {
			throw new SCUIException("The passed ConfigId: " + configId + " does not exist. Hence can't associate with server. Exiting...");
		}

		return inputEl;

	}
}
