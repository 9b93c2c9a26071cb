/*
 * Logs in to the cloud account from Settings twice. The first, refused password must raise the
 * error dialog, and that dialog is dismissed. The accepted password then opens the picker, which
 * lists the account's boxes, and the first box is chosen. As in the other cloud tests, the
 * picker's result goes to the login activity and the login's result to the main activity by hand.
 * The final checks read the default shared preferences, the summary on the settings screen and the
 * number of sessions in the box's cloud state.
 */
package nl.daldevio.android.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.cloud.CloudAuthenticationPreferencesActivity;
import nl.daldevio.android.cloud.CloudDaldeVioPickerActivity;

/**
 * Menu Settings, DaldeVio online, Account: a wrong password is refused by the cloud (https://cloud.daldevio.com, its
 * stand-in on port 443), the right one logs in; the account holds two boxes, so the user picks his from the cloud's
 * list, and the settings then hold the cloud user, his password's hash and the box picked. Java's own TLS serves both
 * ends: Robolectric's Conscrypt, put first, fails the JDK's TLS set-up (SignatureScheme: ECFieldF2m).
 */
@RunWith(HttpClientRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudLoginTest {
    @Test
    public void loginAndPickTheBox() throws Exception {
        AppStart start = AppStart.launch();
        start.box.startCloud(443);
        start.menu("Settings");
        start.idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) start.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        settings.findPreference("daldevioOnline").performClick();
        start.idle();
        settings.findPreference("daldeVioOnlineAccount").performClick();
        // This started intent is kept so the login's result can be returned to the main activity
        // at the end.
        ShadowActivity.IntentForResult opened = shadowOf(start.activity).getNextStartedActivityForResult();
        CloudAuthenticationPreferencesActivity login = AppStart.open(CloudAuthenticationPreferencesActivity.class, opened.intent);
        PreferenceFragmentCompat account = (PreferenceFragmentCompat) login.getSupportFragmentManager().getFragments().get(0);
        AppStart.enterText(account, "cloudUsername", "anna@example.org");
        AppStart.enterText(account, "cloudPassword", "wrong");
        login.findViewById(R.id.done).performClick();
        // The refusal comes back asynchronously. The type check also makes the cast on the next
        // line safe.
        start.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.incorrect_account_dets_verify), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // Dismissing with the negative button leaves the login screen open with its fields filled,
        // so only the password is typed again.
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        AppStart.enterText(account, "cloudPassword", "cloudpass");
        login.findViewById(R.id.done).performClick();
        start.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        CloudDaldeVioPickerActivity picker = AppStart.open(CloudDaldeVioPickerActivity.class, pick.intent);
        PreferenceFragmentCompat boxes = (PreferenceFragmentCompat) picker.getSupportFragmentManager().getFragments().get(0);
        // The "loading" entry disappears once the cloud's list has arrived; only then are the
        // entries at indexes 0 and 1 the boxes.
        start.waitFor(() -> boxes.findPreference("loading") == null);
        Preference home = boxes.getPreferenceScreen().getPreference(0);
        Preference holiday = boxes.getPreferenceScreen().getPreference(1);
        // The "" + prefix turns each CharSequence, null included, into a String, so the list
        // comparison does not depend on the CharSequence type.
        assertEquals(Arrays.asList("Home", "Local (direct)", "Holiday home", "Offline"),
                Arrays.asList("" + home.getTitle(), "" + home.getSummary(), "" + holiday.getTitle(), "" + holiday.getSummary()));
        // Choosing Home should store serial DV0001 and the name Home.
        home.performClick();
        shadowOf(login).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        shadowOf(start.activity).receiveResult(opened.intent, shadowOf(login).getResultCode(), null);
        // The main looper is drained so that the settings screen has applied the returned result
        // before its summary is read.
        start.idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(start.activity);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The stored password is compared with a hash, not with the typed text. The "" defaults
        // make a missing key fail the comparison instead of throwing.
        assertEquals(Arrays.asList("anna@example.org", "580aee0bca86a44113ccc88868b0d717fabc30e4", "DV0001", "Home"),
                Arrays.asList(prefs.getString("cloudUsername", ""), prefs.getString("cloudPassword", ""), prefs.getString("connectionSerial", ""), prefs.getString("connectionName", "")));
        assertEquals("Home", settings.findPreference("daldeVioOnlineDaldeVio").getSummary().toString());
        // the wrong password opened no session; the login and the picker's list one each
        assertEquals(2, start.box.getState().getAsJsonObject("cloud").getAsJsonObject("sessions").size());
        start.stop();
    }
}
