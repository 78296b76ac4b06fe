// Stand-in for the back end's entity API: it answers from the data folder like any API.
package com.yantra.ycp.core;

import com.yantra.yfc.dom.YFCDocument;
import com.yantra.yfc.dom.YFCElement;

import stubs.DataFolder;

public class YCPEntityApi {
    private static final YCPEntityApi INSTANCE = new YCPEntityApi();

    public static YCPEntityApi getInstance() {
        return INSTANCE;
    }

    public YFCDocument invoke(YCPContext ctx, String apiName, YFCDocument input, YFCElement template) {
        return YFCDocument.getDocumentFor(
                DataFolder.callApi(apiName, input.getDocumentElement().getDOMNode()).getOwnerDocument());
    }
}
