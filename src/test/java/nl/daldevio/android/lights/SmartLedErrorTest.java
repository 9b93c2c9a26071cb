/*
 * Makes the box forget the LED strip with id 21 after the Switches and lights list has shown it,
 * then taps its On button. The test waits for a dialog and checks that the box still got the
 * switch request, and that the dialog's title and message report that the light could not be
 * reached.
 */
package nl.daldevio.android.lights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** A smart LED light that the box no longer knows: the box answers an error and the user is told the light could not be reached. */
@RunWith(RobolectricTestRunner.class)
public class SmartLedErrorTest {
    @Test
    public void refusedLedCommandIsShownAsAnError() throws Exception {
        AppStart start = AppStart.launch();
        start.row(R.id.device_list, "Switches and lights").performClick();
        // Holds the box's lock while its state is changed, so the change does not interleave with
        // other code that locks the box.
        synchronized (start.box) {
            // The light's stored entry is removed from the box's sensor answer, while its row
            // stays in the list that was already loaded.
            start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("switches").remove(start.stored("switches", 21));
        }
        start.row(R.id.device_list, "LED strip").findViewById(R.id.row_switch_button_on).performClick();
        // The dialog appears only after the box's answer comes back, so the test polls until one
        // is showing.
        start.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(start.box.getRequests().contains("sw/21/on"));
        assertEquals("Communication error", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("This LED light could not be reached.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        start.stop();
    }
}
