// Stand-in for the platform's API invocation: the API answers from the back end's data folder.
package com.obbenor.ui.web.platform.utils;

import com.obbenor.ui.web.framework.context.SCUIContext;
import com.yantra.yfc.dom.YFCElement;
import com.yantra.yfc.ui.backend.util.APICall;

import org.w3c.dom.Element;

import stubs.DataFolder;

public class SCUIPlatformUtils {

    public static YFCElement getYFCElementFor(Element el) {
        return YFCElement.getElementFor(el);
    }

    public static YFCElement invokeXAPI(APICall apiCall, YFCElement input, SCUIContext uiContext) {
        return getYFCElementFor(DataFolder.callApi(apiCall.getName(), input == null ? null : input.getDOMNode()));
    }

    /** The stand-in has one back end, whatever the endpoint. */
    public static YFCElement invokeXAPI(APICall apiCall, YFCElement input, SCUIContext uiContext, String endpoint) {
        return invokeXAPI(apiCall, input, uiContext);
    }
}
