package de.solnenex.danapp.utils;

import org.json.JSONObject;

/**
 * Base of the service's items: wraps one JSON object and reads its fields by name.
 */
public class JSONObjectWrapper {
    protected final JSONObject mJSONObject;

    public JSONObjectWrapper(JSONObject jsonObject) {
        mJSONObject = jsonObject;
    }

    /**
     * Returns "" when the field is absent, so callers can compare with "".
     */
    public String getString(String name) {
        return mJSONObject.optString(name, "");
    }

    public double getDouble(String name) {
        return mJSONObject.optDouble(name, 0);
    }

    /**
     * The wrapped object as JSON text, from which the item can be built again.
     */
    @Override
    public String toString() {
        return mJSONObject.toString();
    }
}
