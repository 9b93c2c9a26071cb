/*
 * Drives the SMS registration flow end to end against the simulated box and its cloud: from the
 * profile screen to the receiver chooser to the new-receiver form, then save, then the test SMS
 * offered by the dialog. It then checks the receiver the box stored, the id the app keeps as the
 * user's SMS receiver, and the cloud's credit counts.
 */
package nl.daldevio.android.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.android.notification.configure.ReceiverChooserActivity;
import nl.daldevio.android.setup.HttpClientRunner;

/**
 * Account, My profile, Register for SMS, New receiver: the user enters his name, country and phone number and saves; the
 * box adds the SMS receiver as his, and he sends it the test SMS that the dialog offers, which uses one of the box's SMS
 * credits that the cloud keeps.
 */
@RunWith(HttpClientRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SmsReceiverTest {
    /**
     * The order matters: the form is filled and the cloud request seen before save, and the dialog
     * must show before the box state is read.
     */
    @Test
    public void registersANewSmsReceiverAndSendsItATestSms() throws Exception {
        AppStart start = AppStart.launch();
        // The cloud side has to be running before the profile opens, because the SMS screen and
        // the test SMS both go through it.
        start.box.startCloud(443);
        FragmentActivity profileActivity = Screens.profile(start).get();
        Screens.withTitle(((PreferenceFragmentCompat) Screens.fragment(profileActivity)).getPreferenceScreen(),
                profileActivity.getString(R.string.notif_register_sms)).performClick();
        ReceiverChooserActivity chooser = Screens.next(profileActivity, ReceiverChooserActivity.class);
        Screens.withTitle(((PreferenceFragmentCompat) Screens.fragment(chooser)).getPreferenceScreen(),
                chooser.getString(R.string.notif_receiver_picker_new_title)).performClick();

        FragmentActivity smsActivity = Screens.next(chooser, FragmentActivity.class);
        PreferenceFragmentCompat sms = (PreferenceFragmentCompat) Screens.fragment(smsActivity);
        AppStart.enterText(sms, "name", "Carla");
        ListPreference country = sms.findPreference("country");
        // Mirrors what a ListPreference does when the user picks an entry: the change listener can
        // refuse, and the value is set only if it accepts.
        if (country.callChangeListener("nl")) {
            country.setValue("nl");
        }
        AppStart.enterText(sms, "number", "0687654321");
        // Save waits until the box has logged a request starting with cloud/app-api, so the
        // screen's cloud call has already gone out.
        start.waitFor(() -> start.box.getRequests().stream().anyMatch(request -> request.startsWith("cloud/app-api")));
        shadowOf(smsActivity).clickMenuItem(R.id.menu_save);

        // The dialog offering the test SMS shows only after the save has completed, so the box
        // state read below already holds the new receiver.
        start.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        JsonArray receivers = start.box.getState().getAsJsonArray("nf-receivers");
        // The new receiver is taken as the last entry of nf-receivers.
        JsonObject added = receivers.get(receivers.size() - 1).getAsJsonObject();
        assertEquals("Carla", added.get("name").getAsString());
        // The entered 0687654321 with country nl is stored without its leading 0 and with the
        // prefix 31, giving 31687654321.
        assertEquals("31687654321", added.get("target").getAsString());
        // The app has to record the added receiver's id as its SMS receiver.
        assertEquals(added.get("id").getAsInt(), DaldeVioApplication.getInstance().getNotificationConfigurator().getSmsId());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the positive button sends the test SMS, and the success toast shows that the
        // send finished.
        start.waitFor(() -> smsActivity.getString(R.string.notif_sms_test_success).equals(ShadowToast.getTextOfLatestToast()));
        // Credits are kept per box under cloud.sms, here for DV0001.
        JsonObject credits = start.box.getState().getAsJsonObject("cloud").getAsJsonObject("sms").getAsJsonObject("DV0001");
        assertEquals(13, credits.get("creditsUsed").getAsInt());
        assertEquals(37, credits.get("creditsRemaining").getAsInt());
        start.stop();
    }
}
