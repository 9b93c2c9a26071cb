/*
 * Starts the app with a password that the box rejects and checks that the app asks again: a dialog
 * whose title and message name the box's address.
 */
package nl.daldevio.android;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WrongPasswordTest {
    @Test
    public void wrongPasswordAsksForTheRightOne() throws Exception {
        AppStart start = AppStart.launch("wrong");
        // The dialog opens only after a background request to the box fails, so the looper runs
        // until a dialog exists and is still showing.
        start.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Incorrect password", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Enter the password of the DaldeVio at 127.0.0.1.", ((TextView) dialog.findViewById(R.id.password_input_dialog_text)).getText().toString());
        start.stop();
    }
}
