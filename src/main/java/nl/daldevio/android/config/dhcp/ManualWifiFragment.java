/*
 * Manual Wi-Fi step of the config wizard, where the user types an SSID and password that
 * WifiSaveTask later sends. The preference screen is built in code in onActivityCreated and
 * prefilled from the app-wide extras; WifiPreferenceChangeListener keeps the ssid and password
 * fields and those extras in step with every edit. The activity's Next item checks both fields
 * and, when acceptable or confirmed, calls connect.
 */
package nl.daldevio.android.config.dhcp;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.view.MenuItem;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.input.PasswordEditTextPreference;
import nl.daldevio.android.config.task.WifiSaveTask;
import nl.daldevio.android.preference.HWEditTextPreference;

public final class ManualWifiFragment extends ConfigPreferenceFragment {
    HWEditTextPreference ssidPreference;
    PasswordEditTextPreference passwordPreference;
    private ConfigActivity activity2;
    private Preference wifiDescriptionPreference;
    String ssid = null;
    /**
     * Its empty-text start value is overwritten in onActivityCreated with the saved value, which
     * is null when none was saved.
     */
    String password = "";

    /**
     * Left empty; the whole screen is created in onActivityCreated instead.
     */
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));

        PreferenceCategory preferenceCategory = new PreferenceCategory(getActivity());
        preferenceCategory.setTitle(R.string.prefs_config_manual_wifi_category);

        ssidPreference = new HWEditTextPreference(getActivity(), null);
        ssidPreference.setKey("ssid");
        ssidPreference.setTitle(R.string.ssid);
        ssidPreference.setDialogTitle(R.string.ssid);
        ssidPreference.setSummary(R.string.prefs_config_ssid_description);
        ssidPreference.setOnPreferenceChangeListener(createChangeListener());

        passwordPreference = new PasswordEditTextPreference(getActivity());
        passwordPreference.setKey("pass");
        passwordPreference.setTitle(R.string.password);
        passwordPreference.setDialogTitle(R.string.password);
        passwordPreference.showDescription();
        passwordPreference.setOnPreferenceChangeListener(createChangeListener());
        passwordPreference.setLengthLimit(128);

        wifiDescriptionPreference = new Preference(getActivity());
        wifiDescriptionPreference.setSummary(R.string.prefs_config_manual_wifi_description);

        // The category joins the screen before its children are added to it.
        getPreferenceScreen().addPreference(preferenceCategory);
        preferenceCategory.addPreference(ssidPreference);
        preferenceCategory.addPreference(passwordPreference);
        preferenceCategory.addPreference(wifiDescriptionPreference);

        // de referentie naar ConfigActivity haal je op via activity
        this.activity2 = (ConfigActivity) getActivity();

        Bundle extras = DaldeVioApplication.getInstance().getExtras();
        // getString yields null for a missing key, so a first visit leaves the preferences and
        // summaries as set above.
        ssid = extras.getString("nl.daldevio.android.configmode.ssid");
        password = extras.getString("nl.daldevio.android.configmode.wifipass");

        if (ssid != null) {
            this.ssidPreference.setText(ssid);
            this.ssidPreference.setSummary(ssid);
        }

        if (password != null) {
            this.passwordPreference.setText(password);
            this.passwordPreference.setSummary(password);
            this.passwordPreference.hidePassword();
        }

        super.onActivityCreated(savedInstanceState);
    }

    private Preference.OnPreferenceChangeListener createChangeListener() {
        return new WifiPreferenceChangeListener(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the activity's Next item is handled; every item is still passed to super and its
        // result returned.
        if (item == this.activity2.getNextMenuItem()) {
            // Example: an ssid that is null or empty shows a hint and sends nothing; an ssid with
            // a null or empty password asks for confirmation, whose Yes runs connect via
            // ConnectConfirmListener; both set calls connect directly.
            if ( ssid == null || ssid.equals( "" ) ) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.ssid);
                builder.setMessage(getString(R.string.prefs_config_ssid_description));
	            // A null listener just dismisses the dialog.
	            builder.setPositiveButton(R.string.dialog_done, null);
	            builder.show();
            } else {
                if ( password == null || password.equals( "" ) ) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.password);
                    builder.setMessage(getString(R.string.prefs_config_wifitoken_not_entered));
                    builder.setPositiveButton(R.string.yes, new ConnectConfirmListener(this));
                    builder.setNegativeButton(R.string.no, null);
                    builder.show();
                } else {
                    connect();
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts WifiSaveTask with the current ssid and password, the password possibly null or empty
     * after confirmation; the thread pool keeps it from queueing behind other AsyncTasks.
     */
    final void connect() {
        new WifiSaveTask(activity2, ssid, password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
