/*
 * Adds a motion notification for the Hallway, sent to Anna's phone, that also switches the Lamp
 * on. The edit screen is built from an explicit intent. The action popup is built from the intent
 * the edit screen asked a result for, and its result is handed back by hand as the system would.
 * After Save the test reads the new notification from the box's state and checks its sensor,
 * receivers, start time and action.
 */
package nl.daldevio.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDevicePickerPreference;
import nl.daldevio.android.notification.configure.NotificationEditActivity;
import nl.daldevio.android.notification.configure.action.NotificationActionActivity;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Add notification: for the Hallway's motion, a push to Anna's phone and the Lamp switched on. No screen of the
 * first commit starts NotificationEditActivity, so the test starts it as the system would on its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationAddTest {
    @Test
    public void addsMotionNotificationWithAction() throws Exception {
        // Sends the app's log output to standard output for this run.
        ShadowLog.stream = System.out;
        AppStart start = AppStart.launch();
        NotificationEditActivity edit = Robolectric.buildActivity(NotificationEditActivity.class, new Intent(start.activity, NotificationEditActivity.class)).setup().get();
        PreferenceFragmentCompat form = (PreferenceFragmentCompat) Screens.fragment(edit);
        // Save starts disabled, before a device has been picked.
        assertFalse(shadowOf(edit).getOptionsMenu().findItem(R.id.menu_save).isEnabled());
        ((AbstractDevicePickerPreference) form.findPreference("device")).selectDevice(device("Hallway"));
        // Lets the form react to the picked device before the action switch is used.
        start.idle();
        // Enables the action, and then the action entry opens the popup for a result.
        form.findPreference("action_enabled").performClick();
        start.idle();
        form.findPreference("action").performClick();

        // The popup's start is only recorded, so the test takes its intent to build the popup.
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        NotificationActionActivity popup = Robolectric.buildActivity(NotificationActionActivity.class, asked.intent).setup().get();
        PreferenceFragmentCompat action = (PreferenceFragmentCompat) Screens.fragment(popup);
        ((AbstractDevicePickerPreference) action.findPreference("device")).selectDevice(device("Lamp"));
        popup.findViewById(R.id.done).performClick();
        // Gives the popup's result code and data to the edit screen, as the system does when a
        // started-for-result activity finishes.
        shadowOf(edit).receiveResult(asked.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        start.idle();

        // The receiver list loads from the box asynchronously; the test waits for Anna's phone to
        // appear before tapping it.
        start.waitFor(() -> Screens.withTitle(form.getPreferenceScreen(), "Anna's phone") != null);
        Screens.withTitle(form.getPreferenceScreen(), "Anna's phone").performClick();
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        // Waits for a request on the new notification's action path, which the save sends for the
        // Lamp action.
        start.waitFor(() -> start.box.getRequests().stream().anyMatch(r -> r.matches("nf/0/action/.*")));

        JsonObject added = start.box.getState().getAsJsonArray("notifications").get(0).getAsJsonObject();
        assertEquals("motion", added.get("sensor_type").getAsString());
        assertEquals(1, added.get("sensor_id").getAsInt());
        // One receiver id, 0, the one tapped in the form.
        assertEquals("[0]", added.get("receivers").toString());
        // The test never sets a start time, so the form's starting value is saved.
        assertEquals("00:00", added.get("startTime").getAsString());
        JsonObject lampOn = added.getAsJsonArray("actions").get(0).getAsJsonObject();
        assertEquals("switch", lampOn.get("sensorType").getAsString());
        // The Lamp's id, 0, with the Hallway's 1 above.
        assertEquals(0, lampOn.get("sensorID").getAsInt());
        assertEquals("on", lampOn.get("value").getAsString());
        start.stop();
    }

    /**
     * Returns the first of the app's devices whose name matches exactly; a missing name fails the
     * test with an AssertionError that names it.
     */
    private static DaldeVioDevice device(String name) {
        for (DaldeVioDevice device : DaldeVioApplication.getInstance().getDevices()) {
            if (device.getName().equals(name)) {
                return device;
            }
        }
        throw new AssertionError("no device " + name);
    }
}
