/*
 * Reads the fuller shop record that the detail screen loads. It extends Contact but looks up its
 * own keys: "ItemID", "company" and "PreviewImage" instead of the list keys. It adds text fields
 * for openings, contact data, an HTML body and a news category. Two values are built lazily and
 * cached: a Location and the list of image URLs from the "images" array. ContactDetailFragment
 * reads all of these to fill its views, and it decides whether the news button may proceed from
 * getNewsFilter.
 */
package de.solnenex.danapp.contact;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Detail Class for contacts
 */
public class ContactDetail extends Contact {
    private List<String> mImageURLs;
    /**
     * Separate from the private field in Contact, so this class's getLocation fills and returns
     * its own cache.
     */
    private Location mLocation;
    private List<Panorama> mPanoramas;

    private ContactDetail(JSONObject jsonObject) {
        super(jsonObject);
    }

    public static ContactDetail newInstance(JSONObject jsonObject) { return new ContactDetail(jsonObject); }

    public String getKey() { return getString("ItemID"); }

    public String getTitle() { return getString("company"); }

    public String getSubtitle() { return ""; }

    public Location getLocation() {
        if (mLocation == null) {
            mLocation = new Location("contactDetailLocation");
            mLocation.setLatitude(getDouble("longitude"));
            mLocation.setLongitude( getDouble("latitude"));
        }
        return mLocation;
    }

    public String getLat() {
        return getString("longitude");
    }

    public String getLng() {
        return getString("latitude");
    }

    public String getImageURL() { return getString("PreviewImage"); }
    public String getOpenings() {return getString("openings"); }
    public String getContact() {return getString("contact"); }

    public String getHtmlBody() { return getString("text"); }
    public String getNewsFilter() {return getString("newsCat"); }
    public String getNewsResult() {return getString("getDetailByItemId");}

    /**
     * Built once from the "images" JSON array; for ["a", "b"] it yields [a, b].
     */
    public List<String> getImageURLs() {
        if (mImageURLs == null) {
            mImageURLs = new ArrayList<>();

            try {
                for(int i = 0; i < mJSONObject.getJSONArray("images").length(); ++i) {
                    mImageURLs.add(mJSONObject.getJSONArray("images").getString(i));
                }
            } catch (Exception e) {e.printStackTrace();}
        }
        return mImageURLs;
    }
}
