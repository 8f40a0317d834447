/*
 * Makes one HTTP GET per task on AsyncTask's background thread, reads the whole body, parses it as
 * a JSON object and takes the array under the given name. onPostExecute then passes that array, or
 * null after any exception, to the receiver on the main thread. Instances come from newInstance,
 * and as an AsyncTask each one can be executed once.
 */
package de.solnenex.danapp.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a service URL in the background and hands the array under resultName to the receiver on
 * the main thread; on any failure the receiver gets null.
 */
public class JSONParser extends AsyncTask<Void, Void, JSONArray> {
    private final JSONParserReceiver mReceiver;
    private final String mUrl;
    private final String mResultName;

    private JSONParser(JSONParserReceiver receiver, String url, String resultName) {
        mReceiver = receiver;
        mUrl = url;
        mResultName = resultName;
    }

    public static JSONParser newInstance(Context context, JSONParserReceiver receiver, String url, String resultName) {
        return new JSONParser(receiver, url, resultName);
    }

    @Override
    protected JSONArray doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            // getInputStream throws for HTTP error statuses, which ends in the catch with a null
            // result.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream; with a non-empty buffer it never
                // returns 0 before that.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // The bytes are decoded only once they are complete, so a UTF-8 character split
                // across two reads stays intact; a body that is not an object, or lacks the name,
                // throws JSONException and yields null.
                return new JSONObject(body.toString("UTF-8")).getJSONArray(mResultName);
            } finally {
                // Runs after try-with-resources has closed the stream.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("JSONParser", mUrl + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONArray jsonArray) {
        // Receivers must accept null, which stands for any failure.
        mReceiver.receiveJSONArray(jsonArray);
    }
}
