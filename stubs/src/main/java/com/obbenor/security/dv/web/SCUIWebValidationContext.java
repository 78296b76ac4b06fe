// Stand-in for the platform's validation context of one web input.
package com.obbenor.security.dv.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SCUIWebValidationContext {
    private final String inputName;
    private final String applicationId;
    private final HttpServletRequest request;
    private final HttpServletResponse response;

    public SCUIWebValidationContext(String inputName, String applicationId, HttpServletRequest request,
            HttpServletResponse response) {
        this.inputName = inputName;
        this.applicationId = applicationId;
        this.request = request;
        this.response = response;
    }

    public String getInputName() {
        return inputName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }
}
