package nl.daldevio.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.android.notification.configure.ReceiverChooserActivity;
import nl.daldevio.android.notification.configure.ReceiverPickerActivity;

/**
 * Account, My profile: this phone is no push receiver yet and has no SMS receiver; the user takes the box's SMS
 * receiver as his own through the SMS receiver chooser and picker, and his profile then shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    @Test
    public void takesTheBoxSmsReceiverAsHisOwn() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Account");
        PreferenceFragmentCompat account = (PreferenceFragmentCompat) start.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        account.findPreference("profile").performClick();

        ActivityController<FragmentActivity> profileScreen = Screens.started(start.activity, FragmentActivity.class);
        FragmentActivity profileActivity = profileScreen.get();
        PreferenceScreen profile = ((PreferenceFragmentCompat) Screens.fragment(profileActivity)).getPreferenceScreen();
        String registerSms = profileActivity.getString(R.string.notif_register_sms);
        start.waitFor(() -> Screens.withTitle(profile, registerSms) != null);
        assertNotNull(Screens.withTitle(profile, profileActivity.getString(R.string.notif_register)));
        Screens.withTitle(profile, registerSms).performClick();
        profileScreen.pause();

        ReceiverChooserActivity chooser = Screens.next(profileActivity, ReceiverChooserActivity.class);
        Screens.withTitle(((PreferenceFragmentCompat) Screens.fragment(chooser)).getPreferenceScreen(),
                chooser.getString(R.string.notif_receiver_picker_existing_title)).performClick();
        assertTrue(chooser.isFinishing());

        ReceiverPickerActivity picker = Screens.next(chooser, ReceiverPickerActivity.class);
        PreferenceScreen smsReceivers = ((PreferenceFragmentCompat) Screens.fragment(picker)).getPreferenceScreen();
        start.waitFor(() -> Screens.withTitle(smsReceivers, "Bert's mobile") != null);
        assertEquals(1, smsReceivers.getPreferenceCount());
        Screens.withTitle(smsReceivers, "Bert's mobile").performClick();
        assertTrue(picker.isFinishing());

        profileScreen.resume();
        start.idle();
        Preference sms = Screens.withTitle(profile, "Bert's mobile");
        assertNotNull(sms);
        assertEquals("06 12345678", sms.getSummary().toString());
        assertEquals(1, DaldeVioApplication.getInstance().getNotificationConfigurator().getSmsId());
        start.stop();
    }
}
