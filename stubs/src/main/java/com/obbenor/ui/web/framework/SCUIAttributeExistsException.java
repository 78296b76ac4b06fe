// Stand-in for the UI framework's error for a context attribute that is already set.
package com.obbenor.ui.web.framework;

public class SCUIAttributeExistsException extends SCUIException {
    private static final long serialVersionUID = 1L;

    public SCUIAttributeExistsException(String message) {
        super(message);
    }
}
