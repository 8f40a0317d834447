/*
 * Wraps one JSON contact record and reads its fields by key: "itemid", "title", "dist" and
 * "previewimage" as strings, and "lat" and "lon" as numbers for an android Location.
 */
package de.solnenex.danapp.contact;

import android.location.Location;

import de.solnenex.danapp.utils.JSONObjectWrapper;

import org.json.JSONObject;

/**
 * Simplified Contact Class
 */
public class Contact extends JSONObjectWrapper {
    /**
     * Built on the first getLocation call and then reused, so later reads of "lat" or "lon" are
     * not repeated.
     */
    private Location mLocation;

    protected Contact(JSONObject jsonObject) {
        super(jsonObject);
    }

    public static Contact newInstance(JSONObject jsonObject) { return new Contact(jsonObject); }

    public String getKey() { return getString("itemid"); }

    public String getTitle() { return getString("title"); }

    public String getSubtitle() { return getString("dist"); }

    public String getImageURL() {
        return getString("previewimage");
    }

    public Location getLocation() {
        if (mLocation == null) {
            mLocation = new Location("contactLocation");
            mLocation.setLatitude(getDouble("lat"));
            mLocation.setLongitude(getDouble("lon"));
        }
        return mLocation;
    }
}
