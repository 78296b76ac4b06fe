// Stand-in for the back end's API manager: only its API failure is used.
package com.yantra.yfc.ui.backend.util;

public class APIManager {

    public static class XMLExceptionWrapper extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public XMLExceptionWrapper(String message) {
            super(message);
        }
    }
}
