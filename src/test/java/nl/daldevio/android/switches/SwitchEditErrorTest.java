/*
 * Opens Hall's edit screen, then deletes that switch from the box's state while the screen is
 * still open. The rename that follows goes to a box that no longer holds the switch, so its edit
 * route finds no device and answers error 2. The test checks three things: the route was still
 * sent, the toast names the error, and the activity keeps running.
 */
package nl.daldevio.android.switches;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.device.switchedit.SwitchEditFragment;

/** Saving a switch that the box no longer knows: the box answers an error, the edit screen says so and stays open. */
@RunWith(RobolectricTestRunner.class)
public class SwitchEditErrorTest {
    @Test
    public void aRefusedSaveIsShownAndTheScreenStays() throws Exception {
        AppStart start = AppStart.launch();
        ActivityController<DeviceEditActivity> edit = HomeList.openEdit(start, "Hall");
        SwitchEditFragment fragment = (SwitchEditFragment) edit.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Editing waits until the code's preference is there, so the screen has loaded the switch
        // before the box loses it.
        start.waitFor(() -> fragment.findPreference("codePrefA1B2C3") != null);

        JsonArray switches = start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("switches");
        // Removing the stored object from the array makes the box's lookup of id 2 return null, so
        // sw/edit/2/... is answered with error 2 and nothing changes.
        switches.remove(start.stored("switches", 2));
        SwitchEditTest.rename(fragment.findPreference("name"), "Front hall");
        shadowOf(edit.get()).clickMenuItem(R.id.menu_save);
        start.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed to update the device: "));

        assertTrue(start.box.getRequests().contains("sw/edit/2/Front hall/no/switch"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("InvalidId"));
        // A refused save leaves the screen open, while a successful save finishes it (see
        // SwitchEditTest).
        assertFalse(edit.get().isFinishing());
        start.stop();
    }
}
