// Stand-in for the UI framework's error.
package com.obbenor.ui.web.framework;

public class SCUIException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SCUIException(String message) {
        super(message);
    }
}
