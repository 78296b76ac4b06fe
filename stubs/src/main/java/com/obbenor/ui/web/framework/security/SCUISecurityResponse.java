// Stand-in for the UI framework's answer of a request validator.
package com.obbenor.ui.web.framework.security;

public class SCUISecurityResponse {
    private final boolean valid;
    private final String message;

    public SCUISecurityResponse(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }
}
