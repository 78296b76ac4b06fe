// Stand-in for the platform's web validation utilities: an application is known by its context path.
package com.obbenor.security.dv.web;

import javax.servlet.ServletContext;

public class SCUIWebValidationUtils {

    public static String getApplicationID(ServletContext servletContext) {
        return servletContext.getContextPath();
    }
}
