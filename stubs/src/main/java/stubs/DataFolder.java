// The back-end stand-in's data: XML files in the folder that the stubs.data.dir system property names, read on each call.
package stubs;

import com.obbenor.baseutil.SCXmlUtil;
import com.yantra.yfc.ui.backend.util.APIManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class DataFolder {

    /** The document of <name>.xml in the data folder, or null when there is none. */
    public static Document read(String name) {
        String dir = System.getProperty("stubs.data.dir");
        if (dir == null) {
            return null;
        }
        File file = new File(dir, name + ".xml");
        if (!file.isFile()) {
            return null;
        }
        try {
            return SCXmlUtil.createFromString(Files.readString(file.toPath()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /** What the API answers: its file, or its input when it has none; a file whose root is Errors fails the call. */
    public static Element callApi(String apiName, Element input) {
        Document answer = read(apiName);
        if (answer == null) {
            return input;
        }
        Element root = answer.getDocumentElement();
        if ("Errors".equals(root.getNodeName())) {
            Element error = SCXmlUtil.getChildElement(root, "Error");
            throw new APIManager.XMLExceptionWrapper(error == null ? apiName + " failed" : error.getAttribute("ErrorDescription"));
        }
        return root;
    }

    /** The rows of the table file (one child element a row, one attribute a column) that meet all the conditions. */
    public static List<Map<String, String>> selectRows(String table, Map<String, String> conditions) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        Document doc = read(table);
        if (doc == null) {
            return rows;
        }
        for (Element rowEl : SCXmlUtil.getChildren(doc.getDocumentElement(), null)) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            NamedNodeMap attributes = rowEl.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                row.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
            }
            boolean matches = true;
            for (Map.Entry<String, String> condition : conditions.entrySet()) {
                matches &= condition.getValue() != null && condition.getValue().equals(row.get(condition.getKey()));
            }
            if (matches) {
                rows.add(row);
            }
        }
        return rows;
    }
}
