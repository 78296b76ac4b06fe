// Stand-in for the back end's error: a code, a description and attributes.
package com.yantra.yfc.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class YFCException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public YFCException(String errorCode, String description) {
        super(errorCode + ": " + description);
        attributes.put("ErrorCode", errorCode);
        attributes.put("ErrorDescription", description);
    }

    public YFCException(String description) {
        super(description);
        attributes.put("ErrorDescription", description);
    }

    public YFCException(Exception cause) {
        super(cause.getMessage(), cause);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttributes(Map<String, String> values) {
        attributes.putAll(values);
    }
}
