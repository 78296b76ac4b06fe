// Stand-in for the platform's security filter: it signs in the guest user, sends others to the login page and asks the request validator.
package com.obbenor.ui.web.platform.security;

import com.obbenor.baseutil.SCUtil;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.security.SCUISecurityResponse;
import com.obbenor.ui.web.platform.extensions.ISCUIGuestUserProvider;
import com.obbenor.ui.web.platform.extensions.ISCUILoginPageProvider;
import com.obbenor.ui.web.platform.extensions.ISCUIRequestValidator;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SCUISecurityFilter implements Filter {
    private ServletContext servletContext;
    private ISCUIGuestUserProvider guestUserProvider;
    private ISCUILoginPageProvider loginPageProvider;
    private ISCUIRequestValidator requestValidator;

    @Override
    public void init(FilterConfig config) throws ServletException {
        servletContext = config.getServletContext();
        guestUserProvider = (ISCUIGuestUserProvider) create("scui-guest-user-provider");
        loginPageProvider = (ISCUILoginPageProvider) create("scui-login-page-provider");
        requestValidator = (ISCUIRequestValidator) create("scui-request-validator");
        if (guestUserProvider != null) {
            guestUserProvider.init();
        }
        if (loginPageProvider != null) {
            loginPageProvider.init();
        }
        if (requestValidator != null) {
            requestValidator.init(servletContext);
        }
    }

    private Object create(String parameter) throws ServletException {
        String className = servletContext.getInitParameter(parameter);
        if (SCUtil.isVoid(className)) {
            return null;
        }
        try {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ServletException("Cannot create " + className + " (" + parameter + ")", e);
        }
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) resp;
        SCUIContext uiContext = new SCUIContext(servletContext, request, response);
        HttpSession session = request.getSession();
        if (session.getAttribute("UserId") == null) {
            String guest = guestUserProvider == null ? null : guestUserProvider.getGuestUser(uiContext);
            if (!SCUtil.isVoid(guest)) {
                session.setAttribute("UserId", guest);
                if (requestValidator != null) {
                    requestValidator.handleLogin(uiContext);
                }
            } else if (loginPageProvider != null) {
                String loginPage = loginPageProvider.getLoginPage(uiContext);
                String path = request.getRequestURI().substring(request.getContextPath().length());
                if (!path.equals(loginPage)) {
                    response.sendRedirect(request.getContextPath() + loginPage);
                    return;
                }
            }
        }
        if (requestValidator != null) {
            SCUISecurityResponse answer = requestValidator.validate(uiContext);
            if (!answer.isValid()) {
                response.sendError(HttpServletResponse.SC_FORBIDDEN, answer.getMessage());
                return;
            }
        }
        chain.doFilter(request, response);
    }
}
