// Stand-in for the platform's mashup utilities: a mashup's endpoint is its endpoint attribute.
package com.obbenor.ui.web.platform.utils;

import com.obbenor.ui.web.framework.mashup.SCUIMashupMetaData;

public class SCUIXAPIMashupUtils {

    public static String getEndpoint(SCUIMashupMetaData mashupMetaData) {
        return mashupMetaData.getMashupElement().getAttribute("endpoint");
    }
}
