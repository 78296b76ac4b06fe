// Stand-in for the back end's assignment of an activity configuration to a server.
package com.yantra.yfc.ui.backend.activity;

import org.w3c.dom.Element;

public class PLTServerConfigAssociation {
    private final String serverId;
    private final String configId;

    PLTServerConfigAssociation(Element el) {
        serverId = el.getAttribute("ServerId");
        configId = el.getAttribute("ConfigId");
    }

    public String getServerId() {
        return serverId;
    }

    public String getConfigId() {
        return configId;
    }
}
