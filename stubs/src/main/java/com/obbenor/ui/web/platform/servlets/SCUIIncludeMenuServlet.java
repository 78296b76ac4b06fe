// Stand-in for the platform's menu servlet: it answers the menu XML named by its menu init parameter, as getMenuElement leaves it.
package com.obbenor.ui.web.platform.servlets;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.context.SCUIContext;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

public class SCUIIncludeMenuServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String menu = getInitParameter("menu");
        Element menuElement;
        try (InputStream in = getServletContext().getResourceAsStream(menu)) {
            if (in == null) {
                throw new ServletException("Menu " + menu + " is missing");
            }
            menuElement = SCXmlUtil.createFromString(new String(in.readAllBytes(), "UTF-8")).getDocumentElement();
        }
        Element answer = getMenuElement(menuElement, new SCUIContext(getServletContext(), request, response));
        response.setContentType("text/xml");
        response.setCharacterEncoding("UTF-8");
        response.getWriter().write(SCXmlUtil.getString(answer));
    }

    protected Element getMenuElement(Element menuElement, SCUIContext uiContext) {
        return menuElement;
    }
}
