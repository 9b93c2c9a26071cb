/*
 * Plays a user on the home list working a lock switch against the test box. The first half opens
 * the lock from its row and confirms the dialog, then waits for the toast and checks the request
 * and the box's stored state. The second half opens the lock's details from the same row, picks
 * the Day mode, and waits for both the box and the modes view to change.
 */
package nl.daldevio.android.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceDetailsActivity;

/**
 * A Loxx lock in the home list's Awareness category: its lock button opens it after the user confirms, and its row
 * opens the lock's modes, where choosing Day sets the lock's mode on the box.
 */
@RunWith(RobolectricTestRunner.class)
public class LoxxLockTest {
    @Test
    public void theLockOpensAndItsModeChanges() throws Exception {
        AppStart start = AppStart.launch();
        start.row(R.id.device_list, "Awareness").performClick();
        // The Awareness category must be expanded first, or this row is not in the list.
        start.row(R.id.device_list, "Front door lock").findViewById(R.id.row_switch_button_on).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is sent to the box until the confirmation's positive button is clicked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.waitFor(() -> "Lock opened".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(start.box.getRequests().contains("sw/9/open"));
        // `stored("switches", 9)` is the box's record of switch 9, the id in the `sw/9/open`
        // request.
        assertEquals("open", start.stored("switches", 9).get("lock").getAsString());

        AppStart.tap(start.row(R.id.device_list, "Front door lock"));
        // Tapping only records the intent, so the details activity is built from it by hand.
        Intent details = shadowOf(start.activity).getNextStartedActivity();
        ActivityController<DeviceDetailsActivity> screen = Robolectric.buildActivity(DeviceDetailsActivity.class, details).setup();
        View modes = screen.get().findViewById(R.id.modes);
        // Before the change, the first text in the modes view is "Night".
        assertEquals("Night", AppStart.texts(modes).get(0));
        ((View) Views.withText(modes, "Day").getParent().getParent()).performClick();
        start.waitFor(() -> start.stored("switches", 9).get("mode").getAsString().equals("day"));
        // "Knock" appears only once the modes view has redrawn after the change.
        start.waitFor(() -> AppStart.texts(modes).contains("Knock"));
        assertTrue(start.box.getRequests().contains("sw/9/mode/day"));
        // The details activity is torn down before `start` is stopped.
        screen.pause().stop().destroy();
        start.stop();
    }
}
