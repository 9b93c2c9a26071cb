/*
 * Adds a time rule through the Schedule screen and checks the result on the box and in the list.
 * The user picks the time type on a chooser screen, then picks the Lamp and on in the action
 * screen of the if/then screen, then saves. Each screen's result is handed back to its caller by
 * hand with receiveResult, after which the caller is idled.
 */
package nl.daldevio.android.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.alert4home.ThenFragment;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.android.notification.configure.action.NotificationActionActivity;

/** Schedule menu entry: the box's triggers are listed, and an if/then rule (at 12:00 turn the Lamp on) is added. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRuleAddTest {
    @Test
    public void addingATimeRuleStoresItOnTheBox() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Schedule");
        // A trigger at 07:00 already listed shows that the box's triggers are loaded.
        start.waitFor(() -> String.join(" ", start.texts(R.id.content_frame)).contains("07:00"));

        shadowOf(start.activity).clickMenuItem(R.id.menu_add);
        FragmentActivity choose = AppStart.next(start.activity, FragmentActivity.class);
        ((PreferenceFragmentCompat) content(choose)).findPreference("time").performClick();
        // The chooser's result is passed to the schedule activity by hand.
        shadowOf(start.activity).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        start.idle();

        FragmentActivity ifThen = AppStart.next(start.activity, FragmentActivity.class);
        // The last ThenFragment among the content fragment's children is kept.
        ThenFragment then = null;
        for (Fragment child : content(ifThen).getChildFragmentManager().getFragments()) {
            then = child instanceof ThenFragment ? (ThenFragment) child : then;
        }
        then.findPreference("notificationAction").performClick();
        NotificationActionActivity action = AppStart.next(ifThen, NotificationActionActivity.class);
        PreferenceFragmentCompat actionScreen = (PreferenceFragmentCompat) content(action);
        Preference device = actionScreen.findPreference("device");
        // Calls the listeners directly with the device and action, as the pickers would.
        device.getOnPreferenceChangeListener().onPreferenceChange(device, AppStart.device("Lamp"));
        Preference value = actionScreen.findPreference("action");
        value.getOnPreferenceChangeListener().onPreferenceChange(value, "1");
        action.findViewById(R.id.done).performClick();
        shadowOf(ifThen).receiveResult(action.getIntent(), shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
        start.idle();

        shadowOf(ifThen).clickMenuItem(R.id.menu_save);
        JsonArray triggers = start.box.getState().getAsJsonArray("triggers");
        start.waitFor(() -> triggers.size() == 2 && triggers.get(1).getAsJsonObject().getAsJsonArray("actions").size() == 1);
        JsonObject added = triggers.get(1).getAsJsonObject();
        // The test never sets a time, so 12:00 is what the screen saves when no time is chosen.
        assertEquals("12:00", added.get("time").getAsString());
        JsonObject then1 = added.getAsJsonArray("actions").get(0).getAsJsonObject();
        assertEquals("switch", then1.get("deviceType").getAsString());
        // Choosing the Lamp and action "1" stores deviceId 0 and the value "on".
        assertEquals(0, then1.get("deviceId").getAsInt());
        assertEquals("on", then1.get("value").getAsString());

        // Pausing and resuming reloads the list, which is why a triggers request is expected.
        start.controller.pause().resume();
        start.waitFor(() -> String.join(" ", start.texts(R.id.content_frame)).contains("12:00"));
        assertTrue(start.box.getRequests().contains("triggers"));
        start.stop();
    }

    /**
     * Returns the fragment hosted in the activity's content frame.
     */
    private static Fragment content(androidx.fragment.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
