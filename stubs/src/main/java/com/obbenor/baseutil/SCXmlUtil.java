// Stand-in for the platform's DOM helper (com.obbenor.baseutil.SCXmlUtil).
package com.obbenor.baseutil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class SCXmlUtil {

    public static Document createDocument(String rootName) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            if (rootName != null) {
                doc.appendChild(doc.createElement(rootName));
            }
            return doc;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Document createFromString(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new IllegalArgumentException("Not well-formed XML: " + e.getMessage(), e);
        }
    }

    /** The child elements of el, as they are now; empty for a null parent. */
    public static Iterator<Element> getChildren(Element el) {
        return getChildren(el, null).iterator();
    }

    public static ArrayList<Element> getChildren(Element el, String name) {
        ArrayList<Element> children = new ArrayList<Element>();
        if (el == null) {
            return children;
        }
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
                children.add((Element) n);
            }
        }
        return children;
    }

    public static Element getChildElement(Element el, String name) {
        return getChildElement(el, name, false);
    }

    public static Element getChildElement(Element el, String name, boolean createIfMissing) {
        ArrayList<Element> children = getChildren(el, name);
        if (!children.isEmpty()) {
            return children.get(0);
        }
        return (createIfMissing && el != null) ? createChild(el, name) : null;
    }

    public static Element createChild(Element parent, String name) {
        Element child = parent.getOwnerDocument().createElement(name);
        parent.appendChild(child);
        return child;
    }

    /** Appends a deep copy of el to parent and returns the copy. */
    public static Element importElement(Element parent, Element el) {
        Element copy = (Element) parent.getOwnerDocument().importNode(el, true);
        parent.appendChild(copy);
        return copy;
    }

    public static Element getCopy(Element el) {
        Document doc = createDocument(null);
        Element copy = (Element) doc.importNode(el, true);
        doc.appendChild(copy);
        return copy;
    }

    public static String getAttribute(Element el, String name) {
        return el == null ? null : el.getAttribute(name);
    }

    /** The element's XML without a declaration; empty for a null element. */
    public static String getString(Element node) {
        if (node == null) {
            return "";
        }
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
