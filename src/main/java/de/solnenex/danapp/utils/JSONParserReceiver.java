/*
 * Callback through which a parsed JSON array is handed to a receiver such as TabListFragment.
 */
package de.solnenex.danapp.utils;

import org.json.JSONArray;

public interface JSONParserReceiver {
    void receiveJSONArray(JSONArray jsonArray);
}
