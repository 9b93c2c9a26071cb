/*
 * Drives the schedule screen against the app's test box through one rule's whole life. First it
 * adds a temperature rule through the chooser and the if/then screens. Then it edits the rule's
 * condition and swaps its switch action for a notification, and finally it deletes the rule. Each
 * phase is checked twice: in the box's `triggers` array and in the schedule's rows. The array and
 * the rule's JsonObject are fetched once and waited on again later, so the checks rely on the box
 * changing those same objects in place. Screens are opened from recorded intents with
 * `AppStart.next`, and results are handed back with `receiveResult`, in the order a user would
 * take them.
 */
package nl.daldevio.android.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.alert4home.IfFragment;
import nl.daldevio.android.alert4home.ThenFragment;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.android.notification.configure.action.NotificationActionActivity;
import nl.daldevio.android.scenes.UserSteps;

/**
 * Schedule menu entry: a sensor rule (if the Living room is above 25.5 °C, turn Hall on) is added, then held and edited
 * to below 18 °C with Hall's action removed and Bert's mobile notified instead, then held and removed; the box holds
 * each step and the schedule shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSensorRuleTest {
    @Test
    public void aSensorRuleIsAddedEditedAndRemoved() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Schedule");
        // Waiting for "07:00" makes sure the schedule has loaded the rule the box already holds
        // before the add menu is used; the later `size() == 2` check counts on that one rule.
        start.waitFor(() -> String.join(" ", start.texts(R.id.content_frame)).contains("07:00"));
        shadowOf(start.activity).clickMenuItem(R.id.menu_add);
        FragmentActivity choose = AppStart.next(start.activity, FragmentActivity.class);
        ((PreferenceFragmentCompat) content(choose)).findPreference("device").performClick();
        // Robolectric does not pass results between activities by itself, so the chooser's result
        // goes back to the schedule here; without it the if/then screen is never started.
        shadowOf(start.activity).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        start.idle();

        FragmentActivity ifThen = AppStart.next(start.activity, FragmentActivity.class);
        IfFragment condition = child(ifThen, IfFragment.class);
        Preference sensor = condition.findPreference("device");
        // The listener is called directly with the Living room device, as its picker would call
        // it, so no dialog has to be driven.
        sensor.getOnPreferenceChangeListener().onPreferenceChange(sensor, AppStart.device("Living room"));
        // The chosen "Above 255" comes back from the box as event 9 with trigger 25.5, as the
        // checks below show.
        choose(condition, "value", "Above 255");
        child(ifThen, ThenFragment.class).findPreference("notificationAction").performClick();
        NotificationActionActivity action = AppStart.next(ifThen, NotificationActionActivity.class);
        PreferenceFragmentCompat actionScreen = (PreferenceFragmentCompat) content(action);
        choose(actionScreen, "device", AppStart.device("Hall"));
        choose(actionScreen, "action", "1");
        action.findViewById(R.id.done).performClick();
        // The action screen's result must reach the if/then screen before saving, or the saved
        // rule would hold no action.
        shadowOf(ifThen).receiveResult(action.getIntent(), shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
        start.idle();
        shadowOf(ifThen).clickMenuItem(R.id.menu_save);

        JsonArray triggers = start.box.getState().getAsJsonArray("triggers");
        // The wait covers two things arriving at different moments: the new rule as the second
        // trigger, and its one action.
        start.waitFor(() -> triggers.size() == 2 && triggers.get(1).getAsJsonObject().getAsJsonArray("actions").size() == 1);
        JsonObject rule = triggers.get(1).getAsJsonObject();
        assertEquals("thermometer", rule.get("sensorType").getAsString());
        // After choosing Living room and Hall, the box holds sensorId 0 and deviceId 2, as
        // asserted here and below.
        assertEquals(0, rule.get("sensorId").getAsInt());
        assertEquals(9, rule.get("event").getAsInt());
        assertEquals(25.5, rule.get("trigger").getAsDouble(), 0.001);
        assertEquals(2, rule.getAsJsonArray("actions").get(0).getAsJsonObject().get("deviceId").getAsInt());
        // Pausing and resuming refreshes the schedule so that its row can be found by the saved
        // rule's wording.
        start.controller.pause().resume();

        AppStart.longPress(start.row(R.id.content_frame, "IF Living room is above 25.5 °C"));
        start.idle();
        UserSteps.clickText(start.activity, "Edit");
        FragmentActivity edit = AppStart.next(start.activity, FragmentActivity.class);
        // "Below 180" is stored as event 10 with trigger 18.0, per the checks after saving.
        choose(child(edit, IfFragment.class), "value", "Below 180");
        start.idle();
        // Hall's action held and removed; Bert's mobile (receiver 1) ticked to be notified
        AppStart.tappable(AppStart.screen(edit), "Hall turns on").performLongClick();
        AppStart.screen(edit).findViewById(R.id.menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the confirmation lets the removal settle before the Then fragment's
        // preferences are clicked.
        start.idle();
        ThenFragment then = child(edit, ThenFragment.class);
        then.findPreference("notification_enabled").performClick();
        // The preference keyed "1" is the receiver whose id ends up as the `[1]` in the
        // notification's receivers.
        then.findPreference("1").performClick();
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        // `rule` is the object read after the add, so waiting on its new `notification` field
        // proves the edit reached the box without reading `triggers` again.
        start.waitFor(() -> rule.has("notification"));
        assertEquals(10, rule.get("event").getAsInt());
        assertEquals(18.0, rule.get("trigger").getAsDouble(), 0.001);
        assertEquals(0, rule.getAsJsonArray("actions").size());
        assertEquals("[1]", rule.getAsJsonObject("notification").get("receivers").toString());
        start.controller.pause().resume();
        // With one receiver ticked, the rule's row reads "THEN Notify 1x".
        assertTrue(AppStart.texts(start.row(R.id.content_frame, "IF Living room is below 18.0 °C")).contains("THEN Notify 1x"));

        AppStart.longPress(start.row(R.id.content_frame, "IF Living room is below 18.0 °C"));
        start.idle();
        UserSteps.clickText(start.activity, "Delete");
        // Idling lets the confirmation dialog open before it is fetched as the latest dialog.
        start.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the added rule leaves; the box's original trigger stays, so the count drops back to
        // 1.
        start.waitFor(() -> triggers.size() == 1);
        start.waitFor(() -> !String.join(" ", start.texts(R.id.content_frame)).contains("Living room"));
        assertFalse(triggers.toString().contains("thermometer"));
        start.stop();
    }

    /** What the preference's dialog passes to its listener when the user picks the value. */
    private static void choose(PreferenceFragmentCompat screen, String key, Object value) {
        // A key the screen lacks makes `findPreference` return null, and the next line then throws
        // a NullPointerException.
        Preference preference = screen.findPreference(key);
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    /**
     * Searches the fragments nested in the activity's content fragment and returns the first one
     * of the given type; if none matches, an AssertionError names the type, so a changed layout
     * fails with a clear message.
     */
    static <T extends Fragment> T child(FragmentActivity activity, Class<T> type) {
        for (Fragment child : content(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The fragment held in `R.id.content_frame`, or null when nothing is placed there; the callers
     * above cast or dereference it at once.
     */
    static Fragment content(androidx.fragment.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
