// Stand-in for the platform's data validation error.
package com.obbenor.security.dv;

public class SCValidationException extends Exception {
    private static final long serialVersionUID = 1L;

    public SCValidationException(String message) {
        super(message);
    }
}
