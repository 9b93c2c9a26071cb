/*
 * Hands push bundles straight to the GCM listener service and reads the notification it posts. One
 * test shows that an empty "loc-key" gives way to "localizedKey", and that a push without a box
 * name gets the default title. The other shows that a sound with no channel of its own lands on
 * the "Unknown" channel.
 */
package nl.daldevio.android.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.gcm.GcmPushListenerService;

/** How a push's keys become the notification shown: the type's key, the box's name as title, the sound's channel. */
@RunWith(RobolectricTestRunner.class)
public class PushDisplayRulesTest {
    /**
     * Sets up a new listener service and delivers the bundle as a topic message. The first
     * notification the manager holds is returned, so each test receives only one push.
     */
    private static Notification receive(Bundle push) {
        Robolectric.setupService(GcmPushListenerService.class).onMessageReceived("/topics/global", push);
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void localizedKeyStandsInForAnEmptyKeyAndTitleDefaultsWithoutBoxName() {
        Bundle push = new Bundle();
        // The key is present but empty, so the text is built from the "localizedKey" value with
        // the first argument.
        push.putString("loc-key", "");
        push.putString("localizedKey", "CONTACT_OPENED");
        push.putString("loc-arg.0", "Back door");
        Notification shown = receive(push);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.nf_contact_opened, "Back door"), shadowOf(shown).getContentText().toString());
        // The push has no box name, so the title falls back to the app's default title string.
        assertEquals(context.getString(R.string.notification_daldevio_title_id), shadowOf(shown).getContentTitle().toString());
    }

    @Test
    public void unknownSoundGoesToTheDefaultChannel() {
        Bundle push = new Bundle();
        push.putString("loc-key", "MOTION_DETECTED");
        push.putString("loc-arg.0", "Hallway");
        push.putString("sound", "trumpet.wav");
        // "trumpet.wav" has no channel of its own, so the notification goes to the "Unknown"
        // channel.
        assertEquals("Unknown", receive(push).getChannelId());
    }
}
