/*
 * Reshapes each property metadata element in the mashup output for the manage screen. Every
 * property in its PropertyList gets ChangedCreated and ChangedModified copies of its timestamps.
 * BASE properties are moved out of the list into a BaseProperty wrapper on the metadata element.
 * The serialized PermissibleValues attribute is parsed into a child element, or an empty Values
 * child is added when it is blank.
 */
package com.obbenor.sma.actions;

import com.obbenor.framework.utils.SCXmlUtils;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.utils.SCUIUtils;
import com.obbenor.ui.web.platform.struts.SCUIXAPIMashupAction;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GetManagePropertyList extends SCUIXAPIMashupAction {
	protected Element massageOutput(Element outputEl, SCUIContext uiContext) {
		if (outputEl != null) {
			Iterator i = SCXmlUtils.getChildren(outputEl);

			while (i.hasNext()) {
				Element n = (Element) i.next();

				Element propList = SCXmlUtils.getChildElement(n, "PropertyList");
				Iterator j = SCXmlUtils.getChildren(propList);
				while (j.hasNext()) {
					Element propEl = (Element) j.next();
					propEl.setAttribute("ChangedCreated", propEl
							.getAttribute("Createts"));
					propEl.setAttribute("ChangedModified", propEl
							.getAttribute("Modifyts"));
					// A BASE property ends up as n/BaseProperty/property instead of staying under
					// PropertyList.
					if ("BASE".equals(propEl.getAttribute("PropertyOverride"))) {
						Element basePropEl = propEl.getOwnerDocument()
								.createElement("BaseProperty");
						basePropEl.appendChild(propList.removeChild(propEl));
						n.appendChild(basePropEl);
					}
				}

				String permVal = n.getAttribute("PermissibleValues");
				if (!SCUIUtils.isVoid(permVal)) {
					Document permValsDoc = SCXmlUtils.createFromString(permVal);
					SCXmlUtils.importElement(n, permValsDoc.getDocumentElement());
				} else {
					SCXmlUtils.createChild(n, "Values");
				}
			}
		}

		return outputEl;
	}
}
