package nl.daldevio.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.android.notification.configure.ReceiverChooserActivity;
import nl.daldevio.android.notification.configure.ReceiverPickerActivity;
import nl.daldevio.android.setup.HttpClientRunner;

/**
 * Account, My profile: this phone is no push receiver yet and has no SMS receiver; the user takes the box's SMS
 * receiver as his own through the SMS receiver chooser and picker, and his profile then shows it, with the SMS credits
 * left, and he gives his SMS a sender name.
 */
@RunWith(HttpClientRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyProfileTest {
    @Test
    public void takesTheBoxSmsReceiverAsHisOwn() throws Exception {
        AppStart start = AppStart.launch();
        start.box.startCloud(443);
        // The 7 credits set here are the number the credit status summary must show later, through
        // notif_sms_status_sum formatted with 7.
        start.box.getState().getAsJsonObject("cloud").getAsJsonObject("sms").getAsJsonObject("DV0001").addProperty("creditsRemaining", 7);
        ActivityController<FragmentActivity> profileScreen = Screens.profile(start);
        FragmentActivity profileActivity = profileScreen.get();
        PreferenceScreen profile = ((PreferenceFragmentCompat) Screens.fragment(profileActivity)).getPreferenceScreen();
        assertNotNull(Screens.withTitle(profile, profileActivity.getString(R.string.notif_register)));
        Screens.withTitle(profile, profileActivity.getString(R.string.notif_register_sms)).performClick();
        // The profile is paused while the chooser and the picker run over it, and it is resumed
        // below once the picker has finished.
        profileScreen.pause();

        ReceiverChooserActivity chooser = Screens.next(profileActivity, ReceiverChooserActivity.class);
        Screens.withTitle(((PreferenceFragmentCompat) Screens.fragment(chooser)).getPreferenceScreen(),
                chooser.getString(R.string.notif_receiver_picker_existing_title)).performClick();
        // Picking an existing receiver finishes the chooser as it starts the picker.
        assertTrue(chooser.isFinishing());

        ReceiverPickerActivity picker = Screens.next(chooser, ReceiverPickerActivity.class);
        PreferenceScreen smsReceivers = ((PreferenceFragmentCompat) Screens.fragment(picker)).getPreferenceScreen();
        start.waitFor(() -> Screens.withTitle(smsReceivers, "Bert's mobile") != null);
        // The picker offers exactly one SMS receiver, the box's own.
        assertEquals(1, smsReceivers.getPreferenceCount());
        Screens.withTitle(smsReceivers, "Bert's mobile").performClick();
        assertTrue(picker.isFinishing());

        // Resuming the profile makes it show the receiver just picked; the idle lets that run
        // before the entries are read.
        profileScreen.resume();
        start.idle();
        Preference sms = Screens.withTitle(profile, "Bert's mobile");
        assertNotNull(sms);
        assertEquals("06 12345678", sms.getSummary().toString());
        // The picked receiver's id, 1, is now the SMS id that the application's notification
        // configurator keeps.
        assertEquals(1, DaldeVioApplication.getInstance().getNotificationConfigurator().getSmsId());

        // the SMS credits that the cloud keeps for the box, asked with the box's challenge, and the SMS's sender name
        String creditsLeft = profileActivity.getString(R.string.notif_sms_status_sum, 7);
        // The first half guards the second: the credit entry may not exist yet, and its summary is
        // read only once it does.
        start.waitFor(() -> Screens.withTitle(profile, profileActivity.getString(R.string.notif_sms_credit_status)) != null
                && creditsLeft.equals(Screens.withTitle(profile, profileActivity.getString(R.string.notif_sms_credit_status)).getSummary().toString()));
        profile.findPreference("smsPreview").performClick();
        AlertDialog senderName = (AlertDialog) ShadowDialog.getLatestDialog();
        AppStart.find(senderName.getWindow().getDecorView(), EditText.class).setText("Villa Rosa");
        senderName.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The nfname key appears in the box state only once the app's request has reached the box,
        // so the value is read after that.
        start.waitFor(() -> start.box.getState().getAsJsonObject("conf/get").has("nfname"));
        assertEquals("Villa Rosa", start.box.getState().getAsJsonObject("conf/get").get("nfname").getAsString());
        start.stop();
    }

    /** The box can't give its notification receivers: the profile says so and closes, rather than loading for ever. */
    @Test
    public void receiversThatCantBeLoadedAreReported() throws Exception {
        AppStart start = AppStart.launch();
        // With nf-receivers removed from its state, the box has no receivers to give.
        start.box.getState().remove("nf-receivers");
        start.menu("Account");
        ((PreferenceFragmentCompat) start.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)).findPreference("profile").performClick();
        FragmentActivity profile = Screens.started(start.activity, FragmentActivity.class).get();
        // The profile finishing is the first sign of the failure; the toast it shows is checked
        // after that.
        start.waitFor(profile::isFinishing);
        assertEquals(profile.getString(R.string.failed_to_receive_list_of_receivers), ShadowToast.getTextOfLatestToast());
        start.stop();
    }
}
