// Stand-in for the platform's virus scan result.
package com.obbenor.woodstock.util.frame.file.base;

public class PLTVirusScanResponse {
    private final String statusCode;
    private final String statusMessage;

    public PLTVirusScanResponse(String statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
