// Stand-in for the UI framework's mashup registry: it loads mashup XMLs and runs a mashup by id.
package com.obbenor.ui.web.framework.helpers;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.SCUIMashupException;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.extensions.ISCUIMashup;
import com.obbenor.ui.web.framework.mashup.SCUIMashupMetaData;
import com.yantra.ycp.core.YCPContext;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;

import org.w3c.dom.Element;

public class SCUIMashupHelper {
    private static final Map<String, SCUIMashupMetaData> mashups = new ConcurrentHashMap<String, SCUIMashupMetaData>();

    public static void loadMashupXml(String path, ServletContext servletContext) {
        try (InputStream in = servletContext.getResourceAsStream(path)) {
            if (in == null) {
                throw new SCUIMashupException("Mashup XML " + path + " is missing");
            }
            Element root = SCXmlUtil.createFromString(new String(in.readAllBytes(), "UTF-8")).getDocumentElement();
            for (Element mashupEl : SCXmlUtil.getChildren(root, "mashup")) {
                mashups.put(mashupEl.getAttribute("id"), new SCUIMashupMetaData(mashupEl));
            }
        } catch (java.io.IOException e) {
            throw new SCUIMashupException("Cannot read " + path + ": " + e.getMessage());
        }
    }

    /** Runs the mashup; a transactional one gets a YCPContext of the session's user, committed and closed after it. */
    public static Object invokeMashup(String mashupId, Object input, SCUIContext uiContext) {
        SCUIMashupMetaData metaData = mashups.get(mashupId);
        if (metaData == null) {
            throw new SCUIMashupException("No mashup is defined with id " + mashupId);
        }
        ISCUIMashup mashup;
        try {
            mashup = (ISCUIMashup) Class.forName(metaData.getMashupClassName(), true,
                    Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new SCUIMashupException("Cannot create mashup class " + metaData.getMashupClassName());
        }
        if (!metaData.isTransactional()) {
            return mashup.execute(input, metaData, uiContext);
        }
        YCPContext env = new YCPContext((String) uiContext.getSession().getAttribute("UserId"), mashupId);
        uiContext.setTransactionContext(name -> "YFCTransactionObject".equals(name) ? env : null);
        try {
            Object output = mashup.execute(input, metaData, uiContext);
            env.commit();
            return output;
        } finally {
            env.close();
            uiContext.setTransactionContext(null);
        }
    }
}
