/*
 * Sets the box's handshake flag for a firmware update before the app starts, accepts the update
 * dialog, and checks that the box and the app both move to version 3.42. The handshake JsonObject
 * is the box's live state. Editing it before launch changes what the app's first handshake sees,
 * and reading it afterwards shows what the box changed during the update.
 */
package nl.daldevio.android.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import box.BoxServer;
import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.api.discovery.InitializationState;
import nl.daldevio.android.application.DaldeVioApplication;

/**
 * The start finds a firmware update for the box (its handshake says so): the user installs it from the dialog, the box
 * runs the cloud's newer firmware, and the start goes on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    @Test
    public void theUpdateIsInstalledAndTheStartGoesOn() throws Exception {
        BoxServer box = BoxServer.fromFile();
        JsonObject handshake = box.getState().getAsJsonObject("handshake");
        // This must happen before launch, because the app reads the flag from the handshake during
        // start-up.
        handshake.addProperty("firmwareupdateavailable", "yes");
        AppStart start = AppStart.launch(box, box.getPassword());
        start.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Firmware update", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button installs the update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        start.waitFor(() -> start.activity.getInitProgress() == InitializationState.Step.Done);
        assertTrue(box.getRequests().contains("conf/updatefw"));
        // The box server raised its version and cleared the flag on conf/updatefw; the app's own
        // copy is checked next.
        assertEquals("3.42", handshake.get("version").getAsString());
        assertEquals("no", handshake.get("firmwareupdateavailable").getAsString());
        // The application holds 3.42 only if it read the handshake again after the update.
        assertEquals("3.42", DaldeVioApplication.getInstance().getHandshakeInformation().getVersion());
        start.row(R.id.device_list, "Blinds and curtains");
        start.stop();
    }
}
