// Stand-in for the back end's API call description: the API element of a mashup.
package com.yantra.yfc.ui.backend.util;

import com.yantra.yfc.dom.YFCElement;

public class APICall {
    private final String name;
    private final boolean ignoreException;

    public APICall(YFCElement apiEl) {
        this.name = apiEl.getAttribute("Name");
        this.ignoreException = "Y".equals(apiEl.getAttribute("IgnoreException"));
    }

    public String getName() {
        return name;
    }

    public boolean hasIgnoreException() {
        return ignoreException;
    }
}
