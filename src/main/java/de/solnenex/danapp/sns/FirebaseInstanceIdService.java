/*
 * When the instance token is refreshed, subscribes the device to the "news" push topic, then reads
 * the current token and writes it to the debug log and to standard output.
 */
package de.solnenex.danapp.sns;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceIdService extends com.google.firebase.iid.FirebaseInstanceIdService {
    private static final String TAG = "Neue Angebote!";


    public FirebaseInstanceIdService() {
        super();
    }


    @Override
    public void onTokenRefresh() {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        String refreshedToken = FirebaseInstanceId.getInstance().getToken().toString();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        System.out.println("Token: " + refreshedToken);
    }


    private void sendRegistrationToServer(String token) {
    }
}
