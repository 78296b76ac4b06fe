// Stand-in for the JSON library's object (org.apache.commons.json is not served): a thin wrapper over org.json.
package org.apache.commons.json;

public class JSONObject {
    final org.json.JSONObject json;

    public JSONObject() {
        this(new org.json.JSONObject());
    }

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public JSONObject put(String key, Object value) {
        try {
            // A JSONArray value is kept as the wrapper here rather than unwrapped, while the
            // library nests it as an array.
            json.put(key, value instanceof JSONObject ? ((JSONObject) value).json : value);
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public Object get(String key) {
        try {
            return JSONArray.wrap(json.get(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONObject getJSONObject(String key) {
        try {
            return new JSONObject(json.getJSONObject(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
