/*
 * Immutable record of one entry from the tab-list JSON: its key, its title, whether it has
 * sub-tabs, and the type and id of the screen it leads to. The constructor is private, so
 * newInstance is the only way to build one. toString returns the title, which is what an
 * ArrayAdapter shows in each row.
 */
package de.solnenex.danapp.tab;

import android.util.Log;

import de.solnenex.danapp.utils.ConstantsRepository;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab {
    private final String key;
    private final String nextFragmentKey;
    private final boolean hasSubTabs;
    private final String title, nextFragment;

    private Tab(String key, String title, boolean hasSubTabs, String nextFragment, String nextFragmentKey) {
        this.key = key;
        this.title = title;
        this.hasSubTabs = hasSubTabs;
        this.nextFragment = nextFragment;
        this.nextFragmentKey = nextFragmentKey;
    }


    /**
     * Fields are read in the order key, title, hasSubTabs, nextType, nextItemId. The first missing
     * or mistyped member throws, and it and every later field keep their defaults ("" or false).
     * For example, an object without nextType still yields a Tab with key, title and hasSubTabs
     * set but an empty next fragment and next key.
     */
    public static Tab newInstance(JSONObject jsonObject) {
        String key = "";
        String title = "";
        boolean hasSubTabs = false;
        String nextFragment = "";
        String nextFragmentKey = "";
        try {
            key = jsonObject.getString(ConstantsRepository.JSON_TAB_LIST_KEY);
            title = jsonObject.getString(ConstantsRepository.JSON_TAB_LIST_TITLE);
            hasSubTabs = jsonObject.getBoolean(ConstantsRepository.JSON_TAB_LIST_HAS_SUB_TAB);
            nextFragment = jsonObject.getString(ConstantsRepository.JSON_TAB_LIST_INTENT);
            nextFragmentKey = jsonObject.getString(ConstantsRepository.JSON_TAB_LIST_INTENT_KEY);
        } catch (JSONException e) {
            Log.e("Kaufhaus JSON", "Es gibt mal wieder kein Next Fragment :(");
        }

        return new Tab(key, title, hasSubTabs, nextFragment, nextFragmentKey);
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasSubTabs() {
        return hasSubTabs;
    }

    public String getNextFragment() {
        return nextFragment;
    }

    public String getNextFragmentKey() {
        return nextFragmentKey;
    }


    @Override
    public String toString() {
        return title;
    }
}
