/*
 * Removes Anna's phone from Account, Manage receivers: the user taps its entry, chooses Delete and
 * confirms the dialog. The test waits for the success toast and for the register entry to show. It
 * then checks that the entry is gone and that the box has one receiver left, Bert's mobile.
 */
package nl.daldevio.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.notification.configure.NotificationReceiverManageActivity;
import nl.daldevio.android.scenes.UserSteps;

/** Account, Manage receivers: the user taps Anna's phone, Delete and confirms; the box no longer has it, nor the list. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverRemoveTest {
    @Test
    public void removesAReceiver() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Account");
        PreferenceFragmentCompat account = (PreferenceFragmentCompat) start.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        account.findPreference("receivers").performClick();

        NotificationReceiverManageActivity manage = Screens.next(start.activity, NotificationReceiverManageActivity.class);
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) Screens.fragment(manage);
        // Receivers load asynchronously; Anna's phone must be listed before it can be tapped.
        start.waitFor(() -> Screens.withTitle(list.getPreferenceScreen(), "Anna's phone") != null);
        Screens.withTitle(list.getPreferenceScreen(), "Anna's phone").performClick();
        // Lets the tap open its options, so Delete can be found by its text.
        start.idle();
        UserSteps.clickText(manage, "Delete");
        // Lets Delete open the confirmation dialog, which the next step confirms.
        start.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The removal runs against the box asynchronously; its success toast marks the end.
        start.waitFor(() -> manage.getString(R.string.successfully_removed_receiver).equals(ShadowToast.getTextOfLatestToast()));
        // After the removal the list offers registering again; the test waits for it as a sign
        // that the list has reloaded.
        start.waitFor(() -> Screens.withTitle(list.getPreferenceScreen(), manage.getString(R.string.notif_register)) != null);
        assertNull(Screens.withTitle(list.getPreferenceScreen(), "Anna's phone"));
        assertEquals("Bert's mobile", start.box.getState().getAsJsonArray("nf-receivers").get(0).getAsJsonObject().get("name").getAsString());
        // Only one receiver is left, so Bert's mobile, checked above at index 0, is the only one.
        assertEquals(1, start.box.getState().getAsJsonArray("nf-receivers").size());
        start.stop();
    }
}
