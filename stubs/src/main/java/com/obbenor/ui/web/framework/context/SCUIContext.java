// Stand-in for the UI framework's request context.
package com.obbenor.ui.web.framework.context;

import com.obbenor.ui.web.framework.SCUIAttributeExistsException;
import com.obbenor.ui.web.framework.extensions.ISCUITransactionContext;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SCUIContext {
    private final ServletContext servletContext;
    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private ISCUITransactionContext transactionContext;
    private Map<String, Object> transactionDataMap;

    public SCUIContext(ServletContext servletContext, HttpServletRequest request, HttpServletResponse response) {
        this.servletContext = servletContext;
        this.request = request;
        this.response = response;
    }

    public ServletContext getServletContext() {
        return servletContext;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public HttpSession getSession() {
        return request.getSession();
    }

    /** Context attributes live as long as the request. */
    public Object getAttribute(String name) {
        return request.getAttribute(name);
    }

    public void setAttribute(String name, Object value) {
        if (request.getAttribute(name) != null) {
            throw new SCUIAttributeExistsException("Attribute " + name + " is already set");
        }
        request.setAttribute(name, value);
    }

    public void replaceAttribute(String name, Object value) {
        request.setAttribute(name, value);
    }

    public ISCUITransactionContext getTransactionContext() {
        return transactionContext;
    }

    public void setTransactionContext(ISCUITransactionContext transactionContext) {
        this.transactionContext = transactionContext;
    }

    public Map<String, Object> getTransactionDataMap(boolean create) {
        if (transactionDataMap == null && create) {
            transactionDataMap = new HashMap<String, Object>();
        }
        return transactionDataMap;
    }

    /** The platform's application security context; the stand-in has none. */
    public Object getApplicationSecurityContext() {
        return null;
    }
}
