/*
 * Runs Hue bridge pairing against the box. It removes the box's existing bridge, then tries the
 * add form's first entry twice: the first try is refused while the box's linkbutton is false, and
 * the second succeeds once it is set true. The stored bridge must then carry a username found in
 * the box's users and the box's ip. On the edit screen that follows, two of the three lights are
 * checked and saved. They must come back as switches 26 and 27, one of type hue and one dimmer.
 * The dialogs' delays run on the main looper's clock, so most waits go through waitWithClock.
 */
package nl.daldevio.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceAddActivity;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.library.hue.HueDimmer;
import nl.daldevio.library.hue.HueSwitch;

/**
 * Menu Devices: the box's Hue bridge removed, then add, Hue bridge, Find: refused until the bridge's link button is pressed,
 * then the bridge's new user and address kept by the box; its edit screen lists the bridge's lights, and two of them checked
 * and saved become the box's switches.
 */
@RunWith(RobolectricTestRunner.class)
public class HueBridgeAddTest {
    @Test
    public void bridgeFoundPairedAndItsLightsAdded() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Devices");
        AppStart.tap(start.row(R.id.content_frame, "Hue bridge"));
        start.idle();
        start.screen();
        // clickAction finds the delete item in whichever action bar is showing.
        RemoveDeviceTest.clickAction(start.activity, R.id.menu_delete);
        start.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The remove route carries the bridge's index, 0.
        start.waitFor(() -> start.box.getRequests().contains("hue/remove/0"));

        shadowOf(start.activity).clickMenuItem(R.id.menu_add);
        FragmentActivity categories = AppStart.next(start.activity, FragmentActivity.class);
        AppStart.tap(AppStart.row(AppStart.screen(categories), "Switches and lights"));
        AppStart.idle();
        FragmentActivity types = AppStart.next(categories, FragmentActivity.class);
        AppStart.tap(AppStart.row(AppStart.screen(types), "Hue bridge"));
        AppStart.idle();
        DeviceAddActivity add = AppStart.next(types, DeviceAddActivity.class);
        // The add form's first entry starts the bridge search.
        AddSteps.form(add).getPreferenceScreen().getPreference(0).performClick();
        // the dialogs wait some seconds before they ask and after they answer: the clock runs on meanwhile
        waitWithClock(start, () -> AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The button on the Hue bridge was not pressed."));
        // A refused search keeps no bridge, so the box's hues list stays empty.
        assertEquals(0, start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("hues").size());

        // With linkbutton true in the box's state, the next pairing request is accepted.
        start.box.getState().getAsJsonObject("huebridge").addProperty("linkbutton", true);
        // The clock is moved three seconds so that the refusal dialog's delay has passed before
        // the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AddSteps.form(add).getPreferenceScreen().getPreference(0).performClick();
        // Success shows as the add screen starting its next activity; peek leaves the intent
        // queued for the edit screen built below.
        waitWithClock(start, () -> shadowOf(add).peekNextStartedActivity() != null);
        JsonObject bridge = start.stored("hues", 0);
        JsonObject users = start.box.getState().getAsJsonObject("huebridge").getAsJsonObject("users");
        // The username the app stored must be a key in the box's users, mapped to the expected
        // client name.
        assertEquals("bridgeclient#DV0001", users.get(bridge.get("username").getAsString()).getAsString());
        assertEquals(start.box.getState().getAsJsonObject("huebridge").get("ip"), bridge.get("ip"));

        // the edit screen that opens: its menu is drawn before the bridge answers, as on a device
        ActivityController<DeviceEditActivity> controller = Robolectric.buildActivity(DeviceEditActivity.class, shadowOf(add).getNextStartedActivity()).create().visible();
        // The one second of clock between visible and start lets the menu be drawn while the
        // bridge's lights are still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DeviceEditActivity edit = controller.start().postCreate(null).resume().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) edit.getSupportFragmentManager().getFragments().get(0);
        // The loading entry is removed once the lights have arrived.
        start.waitFor(() -> screen.findPreference("lights_loading") == null);
        // The lights group is the screen's last entry.
        PreferenceGroup lights = (PreferenceGroup) screen.getPreferenceScreen().getPreference(screen.getPreferenceScreen().getPreferenceCount() - 1);
        assertEquals(3, lights.getPreferenceCount());
        // Save stays disabled until at least one light is checked.
        assertFalse(shadowOf(edit).getOptionsMenu().findItem(R.id.menu_save).isEnabled());
        // Every light except Hue lamp is checked; with three lights that makes two, which matches
        // the two add requests awaited below.
        for (int i = 0; i < lights.getPreferenceCount(); i++) {
            if (!lights.getPreference(i).getTitle().toString().equals("Hue lamp")) {
                lights.getPreference(i).performClick();
            }
        }
        assertTrue(shadowOf(edit).getOptionsMenu().findItem(R.id.menu_save).isEnabled());
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        // Each checked light sends one hue/0/add/ request, so a count of 2 means both have been
        // sent.
        waitWithClock(start, () -> start.box.getRequests().stream().filter(route -> route.startsWith("hue/0/add/")).count() == 2);

        // The new lights are expected at switch indexes 26 and 27, after the box's existing
        // switches.
        JsonObject reading = start.stored("switches", 26);
        assertEquals("hue", reading.get("type").getAsString());
        assertEquals(2, reading.get("light_id").getAsInt());
        assertEquals("on", reading.get("status").getAsString());
        assertEquals("dimmer", start.stored("switches", 27).get("type").getAsString());
        // Lookup by name checks the class that each new switch was given in the app.
        assertTrue(AppStart.device("Reading lamp") instanceof HueSwitch);
        assertTrue(AppStart.device("Porch bulb") instanceof HueDimmer);
        start.stop();
    }

    /** Waits until the condition holds, the clock running on a second each round. */
    private static void waitWithClock(AppStart start, BooleanSupplier condition) {
        start.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }
}
