// Stand-in for the back end's element wrapper over a DOM element.
package com.yantra.yfc.dom;

import com.obbenor.baseutil.SCXmlUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class YFCElement {
    private final Element el;

    private YFCElement(Element el) {
        this.el = el;
    }

    public static YFCElement getElementFor(Element el) {
        return el == null ? null : new YFCElement(el);
    }

    public String getAttribute(String name) {
        return el.getAttribute(name);
    }

    public Map<String, String> getAttributes() {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        NamedNodeMap nodes = el.getAttributes();
        for (int i = 0; i < nodes.getLength(); i++) {
            attributes.put(nodes.item(i).getNodeName(), nodes.item(i).getNodeValue());
        }
        return attributes;
    }

    public YFCElement getChildElement(String name) {
        return getElementFor(SCXmlUtil.getChildElement(el, name));
    }

    public Element getDOMNode() {
        return el;
    }
}
