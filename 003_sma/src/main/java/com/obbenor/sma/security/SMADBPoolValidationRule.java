/*
 * Validates a JSON database-pool parameter by converting it to a DOM document, passing every
 * element's attribute names and values through the application's web validation helper, and
 * converting the result back to JSON. getValid drives the conversion and hands the root to
 * validateAttributes, which recurses over child elements and rewrites attributes in place on that
 * document.
 */
package com.obbenor.sma.security;

import com.obbenor.baseutil.SCUtil;
import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.security.dv.SCJavaValidationRule;
import com.obbenor.security.dv.SCValidationException;
import com.obbenor.security.dv.web.SCUIWebValidationContext;
import com.obbenor.security.dv.web.SCUIWebValidationHelper;
import com.obbenor.ui.web.framework.utils.SCUIJSONException;
import com.obbenor.ui.web.framework.utils.SCUIJSONUtils;

import java.util.Iterator;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SMADBPoolValidationRule
  extends SCJavaValidationRule<SCUIWebValidationContext>
{

   
    public String getValidInput(String context, String input) throws SCValidationException
    {
        return null;
    }

    
    /**
     * Void input comes back unchanged; otherwise the result is rebuilt from the validated
     * document, not copied from the raw input.
     */
    public String getValid(String context, String input) throws SCValidationException
    {
        if (SCUtil.isVoid(input)) {
            return input;
        }
        Document doc = SCUIJSONUtils.getXmlFromJSON(input);
        System.out.println("\n\n\n\nInside SMADBPoolValidationRule!!!!!!!\n\n\n\n");
        String rootName = doc.getDocumentElement().getTagName();
        
        StringBuffer parameterPrefix = new StringBuffer();
        // For input name pool this prefix is ns:pool:, which validateAttributes extends with the
        // element path.
        parameterPrefix.append("ns:").append(getValidationContext().getInputName()).append(":");
       	validateAttributes(doc.getDocumentElement(),parameterPrefix.toString(),getValidationContext());
        // If the root is the wrapper added by the JSON-to-XML conversion, it is stripped so the
        // caller gets the inner object rather than one nested under the root name.
        if (rootName.equals(SCUIJSONUtils.getJsonToDocumentRootName())) {
            JSONObject json = SCUIJSONUtils.getJSONObjectFromXML(doc);
            try {
              return json.getJSONObject(rootName).toString();
            } catch (JSONException e) {
              throw new SCUIJSONException(e);
            }
        }
        return SCUIJSONUtils.getJSONFromXML(doc, null);
    }
	
	/**
	 * Children are checked before this element's own attributes, each getting the prefix plus this
	 * node's name, so a Value attribute on Param under Root in input pool is reported as
	 * ns:pool:Root.Param.Value.
	 */
	protected void validateAttributes(Element el, String parameterPrefix, SCUIWebValidationContext validationContext)
			throws SCValidationException {
		parameterPrefix += el.getNodeName() + ".";
		Iterator<Element> iterator = SCXmlUtil.getChildren(el);
		while (iterator.hasNext()) {
			Element child = iterator.next();
			validateAttributes(child, parameterPrefix, validationContext);
		}
		String applicationId = validationContext.getApplicationId();
		SCUIWebValidationHelper validationHelper = SCUIWebValidationHelper.getInstanceFor(applicationId);
		NamedNodeMap attributes = el.getAttributes();
		String name = el.getAttribute("Name");
		boolean isPassword = false;
		// Only the value attribute is exempt; a password element's other attributes are still
		// validated.
		if ("password".equalsIgnoreCase(name)) {
			isPassword = true;
		}
		// The value of a password entry is left unvalidated
		for (int i = 0; i < attributes.getLength(); i++) {
			Node node = attributes.item(i);
			String attrName = node.getNodeName();
			if (!attrName.equalsIgnoreCase("value") || !isPassword) {
				String attrValue = node.getNodeValue();
				// The attribute is removed and set again because the helper may return a different
				// name, and the value must sit under that name.
				el.removeAttribute(attrName);
				String parameterName = parameterPrefix + attrName;
				attrName = validationHelper.getValid("HTTP parameter name", attrName, null, "HTTPParameterName",
						validationContext.getRequest(), validationContext.getResponse());
				// Values carry the full dotted parameter name for context, while names use no
				// parameter name; any exception from the helper propagates out of getValid.
				attrValue = validationHelper.getValid("HTTP parameter value (Name:" + parameterName + ")", attrValue,
						parameterName, "HTTPParameterValue", validationContext.getRequest(), validationContext.getResponse());
				el.setAttribute(attrName, attrValue);
			}
		}
		isPassword = false;
	}

    public String getSafe(String context, String input)
    {
        return null;
    }
}
