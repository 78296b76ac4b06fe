// Stand-in for the UI framework's mashup definition: one mashup element of a mashup XML.
package com.obbenor.ui.web.framework.mashup;

import org.w3c.dom.Element;

public class SCUIMashupMetaData {
    private final Element mashupElement;

    public SCUIMashupMetaData(Element mashupElement) {
        this.mashupElement = mashupElement;
    }

    public Element getMashupElement() {
        return mashupElement;
    }

    public String getMashupClassName() {
        return mashupElement.getAttribute("class");
    }

    public boolean isTransactional() {
        return "true".equals(mashupElement.getAttribute("transactional"));
    }
}
