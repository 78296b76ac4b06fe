// Stand-in for the platform's API mashup: massageInput, the API of the mashup's API element, massageOutput.
package com.obbenor.ui.web.platform.mashup;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.SCUIMashupException;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.extensions.ISCUIMashup;
import com.obbenor.ui.web.framework.mashup.SCUIMashupMetaData;
import com.obbenor.ui.web.platform.utils.SCUIPlatformUtils;
import com.yantra.yfc.dom.YFCElement;
import com.yantra.yfc.ui.backend.util.APICall;

import org.w3c.dom.Element;

public class SCUIXAPIMashup implements ISCUIMashup {

    @Override
    public Object execute(Object input, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext) {
        if (input != null && !(input instanceof Element)) {
            throw new SCUIMashupException("Input to a XAPI Mashup should be of type Element.");
        }
        Element apiEl = SCXmlUtil.getChildElement(mashupMetaData.getMashupElement(), "API");
        if (apiEl == null) {
            throw new SCUIMashupException("NO XAPI Element is found inside metadata for XAPI mashup.");
        }
        Element inputEl = massageInput((Element) input, mashupMetaData, uiContext);
        YFCElement outEl = SCUIPlatformUtils.invokeXAPI(new APICall(SCUIPlatformUtils.getYFCElementFor(apiEl)),
                SCUIPlatformUtils.getYFCElementFor(inputEl), uiContext);
        return massageOutput(outEl == null ? null : outEl.getDOMNode(), mashupMetaData, uiContext);
    }

    public Element massageInput(Element inputEl, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext) {
        return inputEl;
    }

    public Element massageOutput(Element outEl, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext) {
        return outEl;
    }
}
