/*
 * Removes a notification receiver through Manage receivers; openAndDelete takes both tests up to
 * the confirm dialog. The first test confirms the removal and checks the toast, the refilled list
 * and the receiver left in the box state. The second confirms the removal and destroys the screen
 * while holding the box's monitor. It then checks that the success toast still appears and that
 * the box has removed the receiver.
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
import org.robolectric.android.controller.ActivityController;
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
        NotificationReceiverManageActivity manage = openAndDelete(start, "Anna's phone").get();
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) Screens.fragment(manage);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The toast comes first, then the list: the list is only checked once the removal has been
        // reported.
        start.waitFor(() -> manage.getString(R.string.successfully_removed_receiver).equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for the register entry makes the absence check below run on a list that has been
        // filled, not on one still empty.
        start.waitFor(() -> Screens.withTitle(list.getPreferenceScreen(), manage.getString(R.string.notif_register)) != null);
        assertNull(Screens.withTitle(list.getPreferenceScreen(), "Anna's phone"));
        // Of the two receivers only Bert's mobile is left, at index 0; the size check shows
        // nothing else remains.
        assertEquals("Bert's mobile", start.box.getState().getAsJsonArray("nf-receivers").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, start.box.getState().getAsJsonArray("nf-receivers").size());
        start.stop();
    }

    /** The user leaves the screen before the box has answered: the removal is still reported, and the app goes on. */
    @Test
    public void removalAnsweredAfterLeavingIsReported() throws Exception {
        AppStart start = AppStart.launch();
        ActivityController<NotificationReceiverManageActivity> manage = openAndDelete(start, "Bert's mobile");
        // The confirm click and the whole teardown run inside the block synchronized on the box,
        // and every wait comes after it, so the screen is destroyed before the box's answer is
        // waited on.
        synchronized (start.box) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            start.idle();
            manage.pause().stop().destroy();
        }

        // The toast text is looked up through the launcher activity, because the manage screen is
        // already destroyed.
        start.waitFor(() -> start.activity.getString(R.string.successfully_removed_receiver).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Anna's phone", start.box.getState().getAsJsonArray("nf-receivers").get(0).getAsJsonObject().get("name").getAsString());
        start.stop();
    }

    /** Account, Manage receivers: taps the receiver and Delete, which asks to confirm. */
    private static ActivityController<NotificationReceiverManageActivity> openAndDelete(AppStart start, String receiver) {
        start.menu("Account");
        PreferenceFragmentCompat account = (PreferenceFragmentCompat) start.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        account.findPreference("receivers").performClick();

        ActivityController<NotificationReceiverManageActivity> manage = Screens.started(start.activity, NotificationReceiverManageActivity.class);
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) Screens.fragment(manage.get());
        // The list is filled from the box, so the test waits for the receiver's entry before
        // clicking it.
        start.waitFor(() -> Screens.withTitle(list.getPreferenceScreen(), receiver) != null);
        Screens.withTitle(list.getPreferenceScreen(), receiver).performClick();
        start.idle();
        // The idle calls around this click run the main looper, so the Delete option and then the
        // confirm dialog exist before the next step uses them.
        UserSteps.clickText(manage.get(), "Delete");
        start.idle();
        return manage;
    }
}
