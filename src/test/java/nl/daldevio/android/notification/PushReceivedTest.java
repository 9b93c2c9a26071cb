/*
 * Delivers a motion push as the system would, in an intent with the GCM receive action, to the
 * listener service. The test waits for the single notification and checks four things: its channel
 * is named after the sound, that channel exists, the title is the box's name, and the text names
 * the Hallway.
 */
package nl.daldevio.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.notification.gcm.GcmPushListenerService;

/** A push from the box, as GCM delivers it, shows a notification titled with the box's name on the channel of its sound. */
@RunWith(RobolectricTestRunner.class)
public class PushReceivedTest {
    @Test
    public void motionPushShowsNotification() throws Exception {
        ShadowLog.stream = System.out;
        AppStart start = AppStart.launch();
        // Each push key travels as an intent extra, next to the sender topic.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("from", "/topics/global");
        push.putExtra("loc-key", "MOTION_DETECTED");
        push.putExtra("loc-arg.0", "Hallway");
        push.putExtra("daldevio", "DV0001");
        push.putExtra("daldevio-name", "Home");
        push.putExtra("sound", "alarm.wav");
        // Creating and then starting the service hands it the intent, as the system does for a
        // delivered message.
        Robolectric.buildService(GcmPushListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) start.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(manager);
        // Posting is asynchronous; the test waits until exactly one notification is shown.
        start.waitFor(() -> shadow.getAllNotifications().size() == 1);
        Notification shown = shadow.getAllNotifications().get(0);
        assertEquals("alarm.wav", shown.getChannelId());
        // The channel named after the sound is created when the push arrives.
        assertNotNull(manager.getNotificationChannel("alarm.wav"));
        // The title comes from the push's "daldevio-name" value.
        assertEquals("Home", shadowOf(shown).getContentTitle().toString());
        assertEquals(start.activity.getString(R.string.nf_motion_detected, "Hallway"), shadowOf(shown).getContentText().toString());
        start.stop();
    }
}
