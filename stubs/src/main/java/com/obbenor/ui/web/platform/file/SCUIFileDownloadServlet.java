// Stand-in for the platform's download servlet: the provider class named by its provider init parameter does the work.
package com.obbenor.ui.web.platform.file;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SCUIFileDownloadServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private SCUIFileDownloadProviderImpl provider;

    @Override
    public void init() throws ServletException {
        String className = getInitParameter("provider");
        try {
            provider = (SCUIFileDownloadProviderImpl) Class.forName(className, true,
                    Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ServletException("Cannot create download provider " + className, e);
        }
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            provider.preDownload(request, response);
            provider.download(request, response);
        } catch (Exception e) {
            log("Download failed", e);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
        }
    }
}
