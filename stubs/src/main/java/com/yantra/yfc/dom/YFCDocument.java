// Stand-in for the back end's document wrapper over a DOM document.
package com.yantra.yfc.dom;

import com.obbenor.baseutil.SCXmlUtil;

import org.w3c.dom.Document;

public class YFCDocument {
    private final Document doc;

    private YFCDocument(Document doc) {
        this.doc = doc;
    }

    public static YFCDocument getDocumentFor(Document doc) {
        return new YFCDocument(doc);
    }

    public static YFCDocument createDocument() {
        return new YFCDocument(SCXmlUtil.createDocument(null));
    }

    public YFCElement getDocumentElement() {
        return YFCElement.getElementFor(doc.getDocumentElement());
    }
}
