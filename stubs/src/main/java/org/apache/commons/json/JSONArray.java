// Stand-in for the JSON library's array (org.apache.commons.json is not served): a thin wrapper over org.json.
package org.apache.commons.json;

public class JSONArray {
    private final org.json.JSONArray json;

    /**
     * This stub has no way to add items, so this array stays empty; the library's array can be
     * filled.
     */
    public JSONArray() {
        json = new org.json.JSONArray();
    }

    public JSONArray(String source) {
        try {
            json = new org.json.JSONArray(source);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    private JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public Object get(int index) {
        try {
            return wrap(json.get(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
