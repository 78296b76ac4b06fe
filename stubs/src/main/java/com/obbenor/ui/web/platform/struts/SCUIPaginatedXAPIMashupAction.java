// Stand-in for the platform's paginated mashup action: the output comes back as a Page.
package com.obbenor.ui.web.platform.struts;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.context.SCUIContext;

import org.w3c.dom.Element;

public class SCUIPaginatedXAPIMashupAction extends SCUIXAPIMashupAction {
    private static final long serialVersionUID = 1L;

    /** Wraps an output that is not already a Page as Page/Output. */
    @Override
    protected Element massageOutput(Element outputEl, SCUIContext uiContext) {
        if (outputEl == null || "Page".equals(outputEl.getNodeName())) {
            return outputEl;
        }
        Element page = SCXmlUtil.createDocument("Page").getDocumentElement();
        SCXmlUtil.importElement(SCXmlUtil.createChild(page, "Output"), outputEl);
        return page;
    }
}
