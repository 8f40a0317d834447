/*
 * Runs the two messaging services directly under Robolectric, without AppDriver. A MESSAGING_EVENT
 * intent with title and body extras must post a notification that opens MainActivity. A token
 * refresh must log its subscription to the news topic.
 */
package de.solnenex.danapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import de.solnenex.danapp.sns.FirebaseInstanceIdService;
import de.solnenex.danapp.sns.FirebaseMsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    @Test
    public void aDeliveredMessagePostsANotificationWithItsTitleAndBody() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Neue Angebote").putExtra("body", "Winterschlussverkauf im Modehaus");
        // Building the service with the intent and calling startCommand (flags 0, start id 1)
        // hands it the message the way a delivery would.
        Robolectric.buildService(FirebaseMsgService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is the one the service is expected to post under.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Neue Angebote", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Winterschlussverkauf im Modehaus", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aTokenRefreshSubscribesTheNewsTopic() {
        Robolectric.buildService(FirebaseInstanceIdService.class).create().startCommand(0, 1);

        // The subscription is checked only through its log line, which ShadowLog captures from
        // android.util.Log.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "Subscribed to topic news".equals(log.msg)));
    }
}
