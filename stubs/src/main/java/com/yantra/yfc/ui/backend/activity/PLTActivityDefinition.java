// Stand-in for what the back end's activity definitions share: an id and a name read from their element.
package com.yantra.yfc.ui.backend.activity;

import com.yantra.yfc.util.YFCException;

import org.w3c.dom.Element;

public abstract class PLTActivityDefinition {
    private String id;
    private String name;

    public void parseXML(Element el) {
        id = el.getAttribute("id");
        name = el.getAttribute("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Refuses a missing id or name. */
    public void validate() {
        validate(true);
    }

    /** Refuses a missing name, and a missing id when idRequired. */
    public void validate(boolean idRequired) {
        String kind = getClass().getSimpleName().replace("PLTActivity", "");
        if (idRequired && (id == null || id.isEmpty())) {
            throw new YFCException(kind + " has no id.");
        }
        if (name == null || name.isEmpty()) {
            throw new YFCException(kind + " " + id + " has no name.");
        }
    }
}
