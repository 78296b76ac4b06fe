// Stand-in for the back end's activity configuration metadata: the events and their listeners.
package com.yantra.yfc.ui.backend.activity;

import com.obbenor.baseutil.SCXmlUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class PLTActivityConfigMetadata {
    private final Element xml;
    private final Collection<PLTActivityConfig> configs;
    private final Map<String, PLTActivityEventDefinition> events = new LinkedHashMap<String, PLTActivityEventDefinition>();

    PLTActivityConfigMetadata(Element xml, Collection<PLTActivityConfig> configs) {
        this.xml = xml;
        this.configs = configs;
        for (Element eventEl : SCXmlUtil.getChildren(xml, "Event")) {
            PLTActivityEventDefinition event = new PLTActivityEventDefinition();
            event.parseXML(eventEl);
            events.put(event.getId(), event);
        }
    }

    public Element getXML() {
        return xml;
    }

    public boolean hasEvent(String eventId) {
        return events.containsKey(eventId);
    }

    public PLTActivityEventDefinition getEventByName(String name) {
        for (PLTActivityEventDefinition event : events.values()) {
            if (event.getName().equals(name)) {
                return event;
            }
        }
        return null;
    }

    public boolean hasListener(String listenerId) {
        for (PLTActivityEventDefinition event : events.values()) {
            if (event.getListeners().containsKey(listenerId)) {
                return true;
            }
        }
        return false;
    }

    public HashMap<String, PLTActivityEventListenerDefinition> getAssociatedListeners(String eventId) {
        HashMap<String, PLTActivityEventListenerDefinition> listeners = new HashMap<String, PLTActivityEventListenerDefinition>();
        if (hasEvent(eventId)) {
            listeners.putAll(events.get(eventId).getListeners());
        }
        return listeners;
    }

    public boolean canRemoveEvent(String eventId) {
        return !usedByConfig("Event", eventId);
    }

    public boolean canRemoveListener(String listenerId) {
        return !usedByConfig("Listener", listenerId);
    }

    private boolean usedByConfig(String tag, String id) {
        for (PLTActivityConfig config : configs) {
            if (config.uses(tag, id)) {
                return true;
            }
        }
        return false;
    }
}
