// Stand-in for the JSON library's error (org.apache.commons.json is not served); it wraps org.json's.
package org.apache.commons.json;

public class JSONException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
