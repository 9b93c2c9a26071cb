/*
 * Registers this phone as a new receiver from Account, Manage receivers. The app's GCM
 * registration is run first, so that a token exists. After the list has loaded, the register entry
 * opens a name dialog. Confirming the dialog adds a third receiver to the box, and its type is
 * android with the token as target. The test also checks that the register entry has gone and that
 * the existing receivers are still listed.
 */
package nl.daldevio.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.notification.configure.NotificationReceiverManageActivity;
import nl.daldevio.android.notification.gcm.RegistrationIntentService;

/** Account, Manage receivers: the box's receivers are listed, and the user registers this phone as a new one. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverRegisterTest {
    @Test
    public void registersThisPhoneAsReceiver() throws Exception {
        ShadowLog.stream = System.out;
        AppStart start = AppStart.launch();
        // Runs the registration service that the app started at launch, so the phone's token is
        // available to the new receiver.
        Screens.runRegistration();
        start.menu("Account");
        PreferenceFragmentCompat account = (PreferenceFragmentCompat) start.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        account.findPreference("receivers").performClick();

        NotificationReceiverManageActivity manage = Screens.next(start.activity, NotificationReceiverManageActivity.class);
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) Screens.fragment(manage);
        // Receivers load from the box asynchronously; the list is ready once Anna's phone shows.
        start.waitFor(() -> Screens.withTitle(list.getPreferenceScreen(), "Anna's phone") != null);
        Screens.withTitle(list.getPreferenceScreen(), manage.getString(R.string.notif_register)).performClick();
        // Lets the register tap open its name dialog before the dialog is read.
        start.idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_input_dialog_name)).setText("Kitchen tablet");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the new receiver's entry, which appears once the box has answered.
        start.waitFor(() -> Screens.withTitle(list.getPreferenceScreen(), "Kitchen tablet") != null);

        JsonArray receivers = start.box.getState().getAsJsonArray("nf-receivers");
        // The box now has three receivers, with the new one last at index 2.
        assertEquals(3, receivers.size());
        JsonObject added = receivers.get(2).getAsJsonObject();
        assertEquals("android", added.get("type").getAsString());
        // The receiver's target is the token from the registration run above.
        assertEquals(RegistrationIntentService.getToken(), added.get("target").getAsString());
        // Once this phone is a receiver, the register entry is no longer offered.
        assertNull(Screens.withTitle(list.getPreferenceScreen(), manage.getString(R.string.notif_register)));
        assertNotNull(Screens.withTitle(list.getPreferenceScreen(), "Anna's phone"));
        start.stop();
    }
}
