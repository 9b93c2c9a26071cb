package nl.daldevio.android.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.cloud.CloudAuthenticationPreferencesActivity;

/**
 * Menu Settings, DaldeVio online, account: the login goes to https://cloud.daldevio.com, which has no stand-in here
 * (https only), so the app reports that it could not reach the cloud, and leaving the login keeps the old account.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {
    @Test
    public void unreachableCloudIsReportedAndAccountKept() throws Exception {
        AppStart start = AppStart.launch();
        Steps steps = new Steps(start.box);
        Steps.selectMenu(start.activity, "Settings");
        steps.idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) start.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        settings.findPreference("daldevioOnline").performClick();
        steps.idle();
        settings.findPreference("daldeVioOnlineAccount").performClick();
        ShadowActivity.IntentForResult opened = shadowOf(start.activity).getNextStartedActivityForResult();
        CloudAuthenticationPreferencesActivity login = steps.start(CloudAuthenticationPreferencesActivity.class, opened.intent);
        PreferenceFragmentCompat account = (PreferenceFragmentCompat) login.getSupportFragmentManager().getFragments().get(0);
        steps.enterText(account, "cloudUsername", "anna@example.org");
        steps.enterText(account, "cloudPassword", "pw");
        login.findViewById(R.id.done).performClick();
        steps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.failed_to_communicate_with_daldevio_online), ((TextView) error.findViewById(android.R.id.message)).getText().toString());

        ((androidx.appcompat.app.AlertDialog) error).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        login.findViewById(R.id.cancel).performClick();
        shadowOf(start.activity).receiveResult(opened.intent, shadowOf(login).getResultCode(), null);
        steps.idle();
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(start.activity).getString("cloudUsername", "?"));
        start.stop();
    }
}
