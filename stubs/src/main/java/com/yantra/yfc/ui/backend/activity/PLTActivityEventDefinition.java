// Stand-in for the back end's activity event definition: an event and its listeners.
package com.yantra.yfc.ui.backend.activity;

import com.obbenor.baseutil.SCXmlUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class PLTActivityEventDefinition extends PLTActivityDefinition {
    private final Map<String, PLTActivityEventListenerDefinition> listeners =
            new LinkedHashMap<String, PLTActivityEventListenerDefinition>();

    @Override
    public void parseXML(Element el) {
        super.parseXML(el);
        for (Element listenerEl : SCXmlUtil.getChildren(SCXmlUtil.getChildElement(el, "Listeners"), "Listener")) {
            PLTActivityEventListenerDefinition listener = new PLTActivityEventListenerDefinition();
            listener.parseXML(listenerEl);
            listeners.put(listener.getId(), listener);
        }
    }

    Map<String, PLTActivityEventListenerDefinition> getListeners() {
        return listeners;
    }
}
