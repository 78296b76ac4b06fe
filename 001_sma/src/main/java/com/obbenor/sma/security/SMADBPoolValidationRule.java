/*
 * Validates a JSON request value by converting it to an XML document, checking every attribute
 * name and value with the application's HTTP parameter rules, and converting the validated
 * document back to JSON. getValid drives the conversion, and validateAttributes walks the element
 * tree, building a dotted path for each attribute that is passed to the validation helper along
 * with its value.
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

public class SMADBPoolValidationRule extends SCJavaValidationRule<SCUIWebValidationContext>{

    @Override
    public String getSafe(String context, String input) {
        return null;
    }

    @Override
    public String getValid(String context, String input) throws SCValidationException {
        // Void input is returned unchanged, without any conversion.
        if (SCUtil.isVoid(input)) {
            return input;
        }
        
        Document doc = SCUIJSONUtils.getXmlFromJSON(input);
        String rootName = doc.getDocumentElement().getTagName();
        
        // For input name manageDBPool, root A, child B and attribute Value, the checked path
        // becomes ns:manageDBPool:A.B.Value.
        validateAttributes(doc.getDocumentElement(), "ns:"+ getValidationContext().getInputName()+":", getValidationContext());
        
        // When the root has the name SCUIJSONUtils uses for JSON-to-document roots, only the
        // object under that key is returned; otherwise the whole document is converted back.
        if (rootName.equals(SCUIJSONUtils.getJsonToDocumentRootName())) {
            JSONObject json = SCUIJSONUtils.getJSONObjectFromXML(doc);
            try {
                return json.getJSONObject(rootName).toString();
            } catch (JSONException e) {
                throw new SCUIJSONException(e);
            }
        } else {
            return SCUIJSONUtils.getJSONFromXML(doc, null);
        }
    }

    @Override
    public String getValidInput(String context, String input)
            throws SCValidationException {
        return null;
    }
    
    protected void validateAttributes( Element el, String xpath, SCUIWebValidationContext validationContext) throws SCValidationException {
        xpath = xpath + el.getNodeName() + ".";
        // Children are validated first, so the whole subtree is handled before this element's own
        // attributes.
        Iterator<Element> iterator = SCXmlUtil.getChildren(el);
        while(iterator.hasNext())
        {
            Element child = iterator.next();
            validateAttributes(child, xpath, validationContext);
        }
        String applicationId = validationContext.getApplicationId();
        SCUIWebValidationHelper validationHelper = SCUIWebValidationHelper.getInstanceFor(applicationId);
        NamedNodeMap attributes = el.getAttributes();
        String name = el.getAttribute("Name");
        boolean passwordFlag = false;
        // Name is matched case-insensitively, so Name="Password" also counts; only that element's
        // value attribute is exempt, and its other attributes are still checked.
        if("password".equalsIgnoreCase(name)){
            passwordFlag = true;
        }
        for ( int i = 0; i < attributes.getLength(); i++ )
        {
            Node node = attributes.item(i);
            String attrName = node.getNodeName();
            // password values are left unvalidated
            if(attrName.equalsIgnoreCase("value") && passwordFlag){
                continue;
            }
            String attrValue = node.getNodeValue();
            // Removing before re-adding means a name changed by validation does not leave the old
            // attribute behind.
            el.removeAttribute(attrName);
            String xpathAttr = xpath + attrName;
            attrName = validationHelper.getValid("HTTP parameter name", attrName, null, "HTTPParameterName", validationContext.getRequest(), validationContext.getResponse());
            // The value is checked with its full dotted path, which also appears in its
            // description, while the name above is checked with no path.
            attrValue = validationHelper.getValid("HTTP parameter value (Name:" + xpathAttr + ")", attrValue,xpathAttr, "HTTPParameterValue", validationContext.getRequest(), validationContext.getResponse());
            el.setAttribute(attrName,attrValue);
        }
        passwordFlag = false;
    }

}
