/*
 * Rebuilds the audit records returned by the mashup into an AuditList document with one Audit
 * element per record. Reference1 to Reference6, Operation and Modifyts are copied under readable
 * attribute names. Each record's AuditXml string is parsed to find its PropertyValue change. A map
 * shared across the loop carries the last values seen for each property, so records with no such
 * change can reuse them.
 */
package com.obbenor.sma.actions;

import com.obbenor.framework.utils.SCXmlUtils;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.platform.struts.SCUIXAPIMashupAction;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AuditListAction extends SCUIXAPIMashupAction {
	/**
	 * Transform the audit list output XML to the /AuditList schema.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected Element massageOutput(Element outputEl, SCUIContext uiContext) {

		if (outputEl != null) {
			Document audList = SCXmlUtils.createDocument("AuditList");
			Element aud;
			String basPropName;
			String catName;
			String propOver;
			String propOverName;
			String oldVal = "";
			String newVal = "";
			Object recorded;
			HashMap recordedValues;
			boolean old = true;

			// Keyed by the plain concatenation of base name, category, override and override name;
			// each entry maps OldValue and NewValue to the strings last seen for that property.
			HashMap lastValues = new HashMap();
			Iterator i = SCXmlUtils.getChildren(outputEl);
			while (i.hasNext()) {
				Element n = (Element) i.next();
				aud = SCXmlUtils.createChild(audList.getDocumentElement(),
						"Audit");
				basPropName = n.getAttribute("Reference1");
				catName = n.getAttribute("Reference2");
				propOver = n.getAttribute("Reference3");
				propOverName = n.getAttribute("Reference4");
				aud.setAttribute("BasePropertyName", basPropName);
				aud.setAttribute("Category", catName);
				aud.setAttribute("PropertyOverride", propOver);
				aud.setAttribute("PropertyOverrideName", propOverName);
				aud.setAttribute("UserComment", n.getAttribute("Reference5"));
				aud.setAttribute("Modifyuserid", n.getAttribute("Reference6"));
				aud.setAttribute("Action", n.getAttribute("Operation"));			
				aud.setAttribute("Modifyts", n.getAttribute("Modifyts"));
				String audXmlStr= n.getAttribute("AuditXml");
				Document audXmlDoc=SCXmlUtils.createFromString(audXmlStr);				
				Element attrListEl = SCXmlUtils.getChildElement(audXmlDoc.getDocumentElement(), "Attributes");
				
				// Reset for each record so a record whose key has no history never inherits the
				// previous record's values.
				oldVal = "";
				newVal = "";
				old = true;

				Iterator j = SCXmlUtils.getChildren(attrListEl);
				  while (j.hasNext())
				  {
				    Element attrEl = (Element)j.next();
				    // Only the first attribute named PropertyValue counts: it clears the old flag,
				    // stores its values under this record's key, and the loop stops.
				    if (!"PropertyValue".equals(attrEl.getAttribute("Name")))
				      continue; 
				    oldVal = attrEl.getAttribute("OldValue");
				    newVal = attrEl.getAttribute("NewValue");
				    HashMap values=new HashMap();
				    old = false;
				    values.put("OldValue", oldVal);
				    values.put("NewValue", newVal);
				    lastValues.put(basPropName + catName + propOver + propOverName, values);
				    break;
				  }

				// use the last recorded values for this property
				recorded = lastValues.get(basPropName + catName + propOver + propOverName);
				if (recorded != null) {
					recordedValues = (HashMap) recorded;
					oldVal = (String) recordedValues.get("OldValue");
					newVal = (String) recordedValues.get("NewValue");
				}

				// With no PropertyValue change in this record, both columns show the current
				// value; e.g. history {OldValue=a, NewValue=b} yields OldValue=b and NewValue=b,
				// and with no history both are empty.
				if (old) {
					oldVal = newVal;

				}

				aud.setAttribute("OldValue", oldVal);
				aud.setAttribute("NewValue", newVal);
			}

			outputEl = audList.getDocumentElement();
		}

		return outputEl;
	}
}
