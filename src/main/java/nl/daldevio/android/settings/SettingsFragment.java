/*
 * Builds the settings screen from the app_prefs XML and prunes it to either the cloud section or
 * the direct-connection section, depending on the online checkbox. It then attaches this package's
 * listener classes to the preferences that remain. Every shared-preference change rebuilds the
 * whole screen, so each rebuild re-reads stored values and attaches new listeners. Cloud
 * authentication runs in a separate activity. The stored credentials are copied first and written
 * back if that activity returns cancelled. That copy is kept across fragment recreation through
 * the instance state.
 */
package nl.daldevio.android.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import nl.daldevio.android.R;
import nl.daldevio.android.cloud.CloudAuthenticationPreferencesActivity;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.preference.PreferenceScreenFragment;

public final class SettingsFragment extends PreferenceScreenFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Return intent identifier for cloud authentication.
     */
    private static final int RETURN_INTENT_AUTHENTICATE = 10;

    /**
     * Return intent identifier for picking a cloud DaldeVio.
     */
    static final int RETURN_INTENT_UPDATE = 20;

    /**
     * Extra argument for instant open login.
     */
    public static final String OPEN_LOGIN_ARG = "nl.daldevio.android.settings.instantopenhwlogin";

    /**
     * When the cloud authentication activity is opened, this will contain the original username.
     * This is in case the authentication is cancelled, the original username can be restored.
     */
    protected String originalUsername = "";

    /**
     * Same as the username, but for the password.
     */
    protected String originalPassword = "";

    @Override
    public final void onDetach() {
        super.onDetach();

        // The null check covers the case where no screen was built. After unregistering, a
        // detached fragment no longer rebuilds on preference changes.
        if (getPreferenceScreen() != null) {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
                    this);
        }
    }

    /**
     * Clears the current screen and unregisters the listener before inflating again, so repeated
     * calls do not pile up duplicate preferences or duplicate registrations.
     */
    private void setupPreferences() {

        if (getPreferenceScreen() != null) {
            getPreferenceScreen().removeAll();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
                    this);
        }

        addPreferencesFromResource(R.xml.app_prefs);

        // Registering happens after inflation because the screen, and so its SharedPreferences,
        // may not exist before this point.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        CheckBoxPreference daldeVioOnline = (CheckBoxPreference) findPreference("daldevioOnline");

        // Online mode hides the whole direct-connection category and the online description,
        // keeping the account and picker entries.
        if (daldeVioOnline.isChecked()) {
            getPreferenceScreen().removePreference(findPreference("directConnection"));

            PreferenceCategory cloudCategory = (PreferenceCategory) findPreference(
                    "daldeVioOnlineCategory");
            cloudCategory.removePreference(findPreference("daldeVioOnlineDescription"));

            updateCloudSummaries();
        } else {
            // Direct mode hides the cloud account and picker entries. The online description stays
            // and gets its click listener below.
            PreferenceCategory cloudCategory = (PreferenceCategory) findPreference(
                    "daldeVioOnlineCategory");
            cloudCategory.removePreference(findPreference("daldeVioOnlineAccount"));
            cloudCategory.removePreference(findPreference("daldeVioOnlineDaldeVio"));

            SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
            String password = sharedPreferences.getString("connectionPass", "");
            Preference connectionPassPreference = findPreference("connectionPass");
            connectionPassPreference.setSummary(password.length() == 0 ? "" : getString(
                    R.string.password_set));
            connectionPassPreference.setOnPreferenceChangeListener(new ConnectionPassChangeListener(this));

            CheckBoxPreference discoveryPreference = (CheckBoxPreference) findPreference(
                    "connectionDiscovery");

            // With discovery on, host and port are hidden and the checkbox gets no listener.
            // DiscoveryChangeListener is therefore only attached while discovery is off, and it
            // fires on the switch to on.
            if (discoveryPreference.isChecked()) {
                PreferenceCategory directConnectionPreference = (PreferenceCategory) findPreference(
                        "directConnection");
                directConnectionPreference.removePreference(findPreference("connectionHost"));
                directConnectionPreference.removePreference(findPreference("connectionPort"));
            } else {
                final HWEditTextPreference hostPreference =
                        (HWEditTextPreference) findPreference("connectionHost");

                // The summary mirrors the stored text. HostChangeListener and PortChangeListener
                // keep it current on accepted edits.
                hostPreference.setSummary(hostPreference.getText());
                hostPreference.setOnPreferenceChangeListener(new HostChangeListener(this));

                final HWEditTextPreference portPreference =
                        (HWEditTextPreference) findPreference("connectionPort");

                portPreference.setSummary(portPreference.getText());
                portPreference.setOnPreferenceChangeListener(new PortChangeListener(this));

                discoveryPreference.setOnPreferenceChangeListener(new DiscoveryChangeListener(this,
                                hostPreference, portPreference));
            }

            Preference daldeVioOnlineDescription =
                    findPreference("daldeVioOnlineDescription");
            daldeVioOnlineDescription.setOnPreferenceClickListener(new OnlineDescriptionClickListener(this));
        }

        Preference startConfigModePreference = findPreference("startConfigMode");

        startConfigModePreference.setOnPreferenceClickListener(new RestartClickListener(this));

        findPreference("appVersion").setSummary(getAppVersionName());

        // Shows "unknown" when no version has been stored under this key.
        findPreference("lastDaldeVioVersion").setSummary(
                PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("lastDaldeVioVersion", "unknown"));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            findPreference("general");
        }

        final HWEditTextPreference deviceNamePreference =
                (HWEditTextPreference) findPreference("deviceName");

        // The device name summary is filled in both modes, because this part of the screen is not
        // pruned.
        deviceNamePreference.setSummary(deviceNamePreference.getText());
        deviceNamePreference.setOnPreferenceChangeListener(new DeviceNameChangeListener(this));
    }

    @Override
    public final void onCreatePreferences(Bundle bundle, String key) {
        // First build of the screen. onActivityCreated and every preference change build it again.
        setupPreferences();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the credential copy taken before a recreation, so a cancel after rotation can
        // still roll back.
        if (savedInstanceState != null) {
            originalUsername = savedInstanceState.getString("originalUsername");
            originalPassword = savedInstanceState.getString("originalPassword");
        }

        // The login shortcut runs only when the arguments carry OPEN_LOGIN_ARG set to true;
        // otherwise the screen is just rebuilt.
        boolean instantStartLogin =
                getArguments() != null && getArguments().getBoolean(OPEN_LOGIN_ARG, false);

        if (!instantStartLogin) {
            setupPreferences();
            return;
        }

        SharedPreferences prefs =
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("daldevioOnline", true);
        // commit writes synchronously, so the rebuild below already sees online mode and keeps the
        // cloud entries present.
        editor.commit();

        setupPreferences();

        // Authentication starts only after the rebuild, once the cloud section exists on screen.
        startCloudAuthentication();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("originalUsername", originalUsername);
        outState.putString("originalPassword", originalPassword);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                String key) {
        // The key is ignored: any change rebuilds everything, including changes written by this
        // fragment itself.
        setupPreferences();
    }

    /**
     * Both stored values must be non-empty. For example, a username with an empty password counts
     * as not configured.
     */
    private boolean isCloudConfigured() {
        SharedPreferences prefs =
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());

        return prefs.getString("cloudUsername", "").length() > 0 &&
               prefs.getString("cloudPassword", "").length() > 0;
    }

    /**
     * Requires the account and picker preferences to be on screen, which only online mode keeps.
     * Callers rely on findPreference finding both.
     */
    private void updateCloudSummaries() {
        SharedPreferences prefs =
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());

        findPreference("daldeVioOnlineAccount").setSummary(isCloudConfigured()
                ? prefs.getString("cloudUsername", "")
                : getString(R.string.tap_to_configure_account));
        findPreference("daldeVioOnlineAccount").setOnPreferenceClickListener(new CloudAccountClickListener(this));

        // Once an account exists, the summary shows the stored connection name, or a tap-to-select
        // prompt if none is stored. Without an account it asks for configuration first.
        findPreference("daldeVioOnlineDaldeVio").setSummary(isCloudConfigured()
                ? prefs.getString("connectionName", getString(R.string.tap_to_select_a_daldevio))
                : getString(R.string.please_configure_hwo_first));

        // The picker is enabled and made clickable only when credentials exist. Otherwise it keeps
        // the enabled state it was inflated with.
        if (isCloudConfigured()) {
            findPreference("daldeVioOnlineDaldeVio").setEnabled(true);

            findPreference("daldeVioOnlineDaldeVio").setOnPreferenceClickListener(new CloudPickerClickListener(this));
        }
    }

    final void startCloudAuthentication() {
        SharedPreferences prefs =
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Copies the credentials before launching so that onActivityResult can write them back if
        // authentication is cancelled.
        originalUsername = prefs.getString("cloudUsername", "");
        originalPassword = prefs.getString("cloudPassword", "");

        startActivityForResult(new Intent(getActivity(), CloudAuthenticationPreferencesActivity.class),
                RETURN_INTENT_AUTHENTICATE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the authentication result is handled here; the picker result and any others go to
        // super. The summaries are refreshed afterwards in either case.
        if (requestCode == RETURN_INTENT_AUTHENTICATE) {
            // Authentication was cancelled, restore the previous credentials.
            if (resultCode == Activity.RESULT_CANCELED) {
                SharedPreferences prefs =
                        androidx.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putString("cloudUsername", originalUsername);
                prefsEditor.putString("cloudPassword", originalPassword);
                // The commit fires onSharedPreferenceChanged while the listener is registered, so
                // the screen is rebuilt with the restored values.
                prefsEditor.commit();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        updateCloudSummaries();
    }

    /**
     * Asks the package manager for this app's own versionName and falls back to "unknown" if the
     * package lookup throws.
     */
    private String getAppVersionName() {
        String version = "unknown";

        try {
            PackageInfo pInfo =
                    getActivity().getPackageManager().getPackageInfo(
                            getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing, we will just report unknown
        }
        return version;
    }
}
