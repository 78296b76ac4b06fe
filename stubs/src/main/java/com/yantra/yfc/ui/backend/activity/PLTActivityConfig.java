// Stand-in for the back end's activity configuration: its id, name and the event and listener ids it uses.
package com.yantra.yfc.ui.backend.activity;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PLTActivityConfig extends PLTActivityDefinition {
    private final Set<String> usedIds = new HashSet<String>();

    @Override
    public void parseXML(Element el) {
        super.parseXML(el);
        for (String tag : new String[] {"Event", "Listener"}) {
            NodeList used = el.getElementsByTagName(tag);
            for (int i = 0; i < used.getLength(); i++) {
                usedIds.add(tag + ":" + ((Element) used.item(i)).getAttribute("id"));
            }
        }
    }

    boolean uses(String tag, String id) {
        return usedIds.contains(tag + ":" + id);
    }
}
