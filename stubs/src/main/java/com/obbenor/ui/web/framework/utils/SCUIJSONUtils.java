// Stand-in for the framework's JSON and XML conversion: an element is an object of its attributes and children.
package com.obbenor.ui.web.framework.utils;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.context.SCUIContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class SCUIJSONUtils {

    public static String getJsonToDocumentRootName() {
        return "Root";
    }

    /** JSON with one member whose value is an object becomes that root element; other JSON goes under the default root. */
    public static Document getXmlFromJSON(String json) {
        try {
            org.json.JSONObject obj = new org.json.JSONObject(json);
            String rootName = getJsonToDocumentRootName();
            if (obj.length() == 1 && obj.get(obj.keys().next()) instanceof org.json.JSONObject) {
                rootName = obj.keys().next();
                obj = obj.getJSONObject(rootName);
            }
            Document doc = SCXmlUtil.createDocument(rootName);
            fill(doc.getDocumentElement(), obj);
            return doc;
        } catch (org.json.JSONException | org.w3c.dom.DOMException e) {
            throw new SCUIJSONException(e);
        }
    }

    private static void fill(Element el, org.json.JSONObject obj) {
        for (String key : obj.keySet()) {
            Object value = obj.get(key);
            if (value instanceof org.json.JSONArray) {
                for (Object item : (org.json.JSONArray) value) {
                    addChild(el, key, item);
                }
            } else if (value instanceof org.json.JSONObject) {
                addChild(el, key, value);
            } else if (value != org.json.JSONObject.NULL) {
                el.setAttribute(key, String.valueOf(value));
            }
        }
    }

    private static void addChild(Element el, String name, Object value) {
        Element child = SCXmlUtil.createChild(el, name);
        if (value instanceof org.json.JSONObject) {
            fill(child, (org.json.JSONObject) value);
        } else {
            child.setTextContent(String.valueOf(value));
        }
    }

    public static JSONObject getJSONObjectFromXML(Document doc) {
        Element root = doc.getDocumentElement();
        return new JSONObject().put(root.getNodeName(), toJSON(root));
    }

    public static String getJSONFromXML(Document doc, SCUIContext uiContext) {
        return getJSONObjectFromXML(doc).toString();
    }

    private static org.json.JSONObject toJSON(Element el) {
        org.json.JSONObject obj = new org.json.JSONObject();
        NamedNodeMap attributes = el.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            obj.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        Map<String, List<Element>> byName = new LinkedHashMap<String, List<Element>>();
        for (Element child : SCXmlUtil.getChildren(el, null)) {
            byName.computeIfAbsent(child.getNodeName(), k -> new ArrayList<Element>()).add(child);
        }
        for (Map.Entry<String, List<Element>> entry : byName.entrySet()) {
            if (entry.getValue().size() == 1) {
                obj.put(entry.getKey(), toJSON(entry.getValue().get(0)));
            } else {
                org.json.JSONArray array = new org.json.JSONArray();
                for (Element child : entry.getValue()) {
                    array.put(toJSON(child));
                }
                obj.put(entry.getKey(), array);
            }
        }
        return obj;
    }
}
