// Stand-in for the back end's activity configuration store, over the data folder's ActivityConfig.xml.
package com.yantra.yfc.ui.backend.activity;

import com.obbenor.baseutil.SCXmlUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import stubs.DataFolder;

public class PLTActivityConfigManager {
    private final HashMap<String, PLTActivityConfig> configs = new LinkedHashMap<String, PLTActivityConfig>();
    private final HashMap<String, HashMap<String, PLTServerConfigAssociation>> associations =
            new HashMap<String, HashMap<String, PLTServerConfigAssociation>>();
    private final PLTActivityConfigMetadata metadata;

    private PLTActivityConfigManager(Element root) {
        for (Element configEl : SCXmlUtil.getChildren(root, "Config")) {
            PLTActivityConfig config = new PLTActivityConfig();
            config.parseXML(configEl);
            configs.put(config.getId(), config);
        }
        for (Element assocEl : SCXmlUtil.getChildren(root, "ServerConfigAssociation")) {
            PLTServerConfigAssociation assoc = new PLTServerConfigAssociation(assocEl);
            associations.computeIfAbsent(assoc.getServerId(), k -> new HashMap<String, PLTServerConfigAssociation>())
                    .put(assocEl.getAttribute("id"), assoc);
        }
        Element metadataEl = SCXmlUtil.getChildElement(root, "ConfigMetadata");
        if (metadataEl == null) {
            metadataEl = SCXmlUtil.createDocument("ConfigMetadata").getDocumentElement();
        }
        metadata = new PLTActivityConfigMetadata(metadataEl, configs.values());
    }

    /** What ActivityConfig.xml holds now; with no file, nothing is configured. */
    public static PLTActivityConfigManager getInstance() {
        Document doc = DataFolder.read("ActivityConfig");
        return new PLTActivityConfigManager(doc == null ? null : doc.getDocumentElement());
    }

    public boolean hasConfig(String configId) {
        return configs.containsKey(configId);
    }

    public PLTActivityConfig getConfig(String configId) {
        return configs.get(configId);
    }

    public HashMap<String, PLTActivityConfig> getConfigs() {
        return configs;
    }

    public HashMap<String, HashMap<String, PLTServerConfigAssociation>> getServerConfigAssociations() {
        return associations;
    }

    public PLTActivityConfigMetadata getConfigMetadata() {
        return metadata;
    }
}
