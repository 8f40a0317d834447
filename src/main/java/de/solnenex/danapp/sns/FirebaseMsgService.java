/*
 * Turns each incoming push message into a system notification. onMessageReceived reads the "title"
 * and "body" entries of the message's data payload and hands them to sendNotification, which
 * builds a notification that opens MainActivity when tapped. sendToApp is a separate static entry
 * point that starts MainActivity with a caller's bundle marked with a "News" flag.
 */
package de.solnenex.danapp.sns;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.solnenex.danapp.MainActivity;
import de.solnenex.danapp.R;

public class FirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "Neue Angebote!";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getData().get("title"));
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().get("body"));

        // Only the data map is read, so a key the message lacks arrives here as null; the body
        // goes first, then the title, matching sendNotification's parameter order.
        this.sendNotification(remoteMessage.getData().get("body"), remoteMessage.getData().get("title"));
    }


    /**
     * The caller's bundle is itself changed to carry News=true before it is copied into the
     * intent. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a service,
     * start the activity.
     */
    public static void sendToApp(Bundle bundle, Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        bundle.putBoolean("News", true);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param msgBody FCM message body received.
     */
    private void sendNotification(String msgBody, String title) {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed rather than a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once, with request code 0; Android 12
        // and later refuse one that says neither FLAG_IMMUTABLE nor FLAG_MUTABLE.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).
                setSmallIcon(R.drawable.appicon_2x).
                setContentTitle(title).
                setContentText(msgBody).setAutoCancel(true).setSound(defaultSoundUri)
                .setContentIntent(resultIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("OnReceive" + title);
        System.out.println("OnReceive" + msgBody);
        // The notification id is always 0, so a newer message replaces the one still shown instead
        // of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
