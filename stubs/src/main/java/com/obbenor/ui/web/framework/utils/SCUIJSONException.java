// Stand-in for the framework's JSON conversion error.
package com.obbenor.ui.web.framework.utils;

public class SCUIJSONException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SCUIJSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
