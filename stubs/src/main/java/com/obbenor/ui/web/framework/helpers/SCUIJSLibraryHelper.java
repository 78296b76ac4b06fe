// Stand-in for the UI framework's JS library registry: it reads the library list of a .jsb file.
package com.obbenor.ui.web.framework.helpers;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.SCUIException;

import java.io.InputStream;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class SCUIJSLibraryHelper {
    private static final Logger logger = LoggerFactory.getLogger(SCUIJSLibraryHelper.class);

    public static void loadJSLibraryXml(String path, ServletContext servletContext) {
        try (InputStream in = servletContext.getResourceAsStream(path)) {
            if (in == null) {
                throw new SCUIException("JS library list " + path + " is missing");
            }
            Element root = SCXmlUtil.createFromString(new String(in.readAllBytes(), "UTF-8")).getDocumentElement();
            logger.info("{}: {} JS libraries", path, SCXmlUtil.getChildren(root, "target").size());
        } catch (java.io.IOException e) {
            throw new SCUIException("Cannot read " + path + ": " + e.getMessage());
        }
    }
}
