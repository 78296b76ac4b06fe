/*
 * Converts property metadata between the screen's nested Values element and the API's serialized
 * PermissibleValues attribute. massageInput serializes the Values child into the attribute and
 * drops the element, except for Delete requests. massageOutput reverses this and also copies
 * Createts and Modifyts into ChangedCreated and ChangedModified on the root.
 */
package com.obbenor.sma.actions;

import com.obbenor.framework.utils.SCXmlUtils;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.utils.SCUIUtils;
import com.obbenor.ui.web.platform.struts.SCUIXAPIMashupAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ManagePropertyAction extends SCUIXAPIMashupAction
{
  protected Element massageInput(Element inputEl, SCUIContext uiContext)
  {
    if (inputEl == null) {
      return inputEl;
    }
    // Delete requests pass through untouched, so their metadata keeps any Values child.
    if(!"Delete".equals(inputEl.getAttribute("Action")))
    {
		Element propMetadataEl = SCXmlUtils.getChildElement(inputEl, "PropertyMetadata");
		 if (propMetadataEl != null) {
		      Element valuesEl = SCXmlUtils.getChildElement(propMetadataEl, "Values");
		      String serializedPermVal = SCXmlUtils.getString(valuesEl);
		      propMetadataEl.setAttribute("PermissibleValues", serializedPermVal);
		      if (valuesEl != null){
		        propMetadataEl.removeChild(valuesEl);
		      }
		    }
    }    
    return inputEl;
  }

  protected Element massageOutput(Element outputEl, SCUIContext uiContext)
  {
    if (outputEl != null) {
      outputEl.setAttribute("ChangedCreated", outputEl.getAttribute("Createts"));
      outputEl.setAttribute("ChangedModified", outputEl.getAttribute("Modifyts"));
      Element propMetadataEl = SCXmlUtils.getChildElement(outputEl, "PropertyMetadata");
      if (propMetadataEl != null) {
        String permVal = propMetadataEl.getAttribute("PermissibleValues");
        // A blank attribute still gets an empty Values child, so the screen always finds one under
        // PropertyMetadata.
        if (!SCUIUtils.isVoid(permVal)) {
          Document permValsDoc = SCXmlUtils.createFromString(permVal);
          SCXmlUtils.importElement(propMetadataEl, permValsDoc.getDocumentElement());

        }
        else {
          SCXmlUtils.createChild(propMetadataEl, "Values");
        }

      }

    }

    return outputEl;
  }
}
