/*
 * Runs a multi-step configuration wizard that swaps step fragments into one content pane and is
 * driven by broadcasts. It keeps its shared state in the application-wide extras bundle, so the
 * state outlives recreation of the activity: the current step, dialog text, connection details,
 * saved IP settings and flags such as mayconnect and rebootactionnext. The receiver is registered
 * in onResume and unregistered in onPause, so broadcasts are acted on only while the activity is
 * in the foreground. The Wi-Fi path runs from a connect.adhoc broadcast to checkLocationAndScan,
 * which checks permissions and starts a scan. The scan results then trigger the switch to the
 * DaldeVio network with static IP values. Later network-change events can jump to Finalize and
 * restore the saved IP settings. Static helpers persist connection choices in default shared
 * preferences.
 */
package nl.daldevio.android.config;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import java.io.PrintWriter;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.system.GeoUtils;
import nl.daldevio.library.io.ConnectionInfo;

/**
 * Instance fields hold UI state for this activity object only; everything that must survive
 * recreation or be read by static helpers goes through DaldeVioApplication's extras bundle.
 */
public class ConfigActivity extends AppCompatActivity {
    static final String TAG = "ConfigActivity";
    public final String dialogTitleKey = "nl.daldevio.android.config.dialog.title";
    public final String dialogMessageKey = "nl.daldevio.android.config.dialog.message";
    WifiManager wifiManager;
    private Receiver receiver;
    private String dialogTitle;
    private String dialogMessage;
    /**
     * Created lazily on the first non-null title and message, then reused for later updates; set
     * back to null whenever it is dismissed.
     */
    private ProgressDialog progressDialog = null;
    private AlertDialog permissionDialog;
    private MenuItem nextMenuItem;
    private Menu menu;
    /**
     * Remembered separately so updateMenu can reapply visibility each time the menu is rebuilt,
     * including before onCreateOptionsMenu has run.
     */
    private boolean nextMenuVisible = true;
    /**
     * True from onCreate or onResume until onPause; showStep only commits fragment transactions
     * while this is true.
     */
    private boolean isVisible = false;
    /**
     * Filled from extras in onResume or from a fwversion broadcast; Bundle.getDouble yields 0.0
     * for a missing key, so after onResume this holds 0.0 rather than null when nothing was
     * stored.
     */
    private Double firmwareVersion = null;
    /**
     * Set in onSaveInstanceState and cleared in onResume; while it is true, showStep records the
     * step but skips the transaction, because committing after state is saved makes
     * FragmentManager throw.
     */
    private boolean doneOnSaveInstance = false;

    /**
     * Writes host, port and password to default shared preferences and then updates the in-memory
     * settings object. The port is stored as text, so port 80 becomes the string "80". commit()
     * writes synchronously, so the values are on disk before the method returns.
     */
    public static void saveConnectionInfo(ConnectionInfo connectionInfo) {
        DaldeVioApplication daldeVioApplication = DaldeVioApplication.getInstance();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(daldeVioApplication).edit();

        editor.putString("connectionHost", connectionInfo.getHostname());
        editor.putString("connectionPort", connectionInfo.getPort() + "");
        editor.putString("connectionPass", connectionInfo.getPassword());
        editor.commit();

        daldeVioApplication.getSettings().setConnectionInfo(connectionInfo);
    }

    /**
     * Stores the discovery flag in default preferences with a synchronous commit; it does not
     * touch the in-memory settings that disableDiscovery changes.
     */
    public static void setConnectionDiscovery(boolean enabled) {
        DaldeVioApplication daldeVioApplication = DaldeVioApplication.getInstance();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(daldeVioApplication).edit();

        editor.putBoolean("connectionDiscovery", enabled);
        editor.commit();
    }

    public static void setDaldevioOnline(boolean onlineState) {
        DaldeVioApplication daldeVioApplication = DaldeVioApplication.getInstance();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(daldeVioApplication).edit();

        editor.putBoolean("daldevioOnline", onlineState);
        editor.commit();
    }

    /**
     * Changes only the in-memory settings object; nothing is written to shared preferences here.
     */
    public static void disableDiscovery() {
        DaldeVioApplication application = DaldeVioApplication.getInstance();
        application.getSettings().setDiscoveryEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configactivity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Keeps the screen on for the whole wizard, presumably so the display does not sleep
        // during the network switching below.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setIcon(R.drawable.ic_configmode);
        getSupportActionBar().setTitle(R.string.prefs_config_title_start);

        isVisible = true;

        // Dialog text is read from the application extras rather than savedInstanceState, so a
        // progress dialog that was open when the activity was destroyed is shown again after
        // recreation.
        dialogTitle = DaldeVioApplication.getInstance().getExtras().getString("nl.daldevio.android.config.dialog.title");
        dialogMessage = DaldeVioApplication.getInstance().getExtras().getString("nl.daldevio.android.config.dialog.message");

        // Only the message is checked here; if the title is null, showProgressDialog treats the
        // pair as a dismiss request and shows nothing.
        if (dialogMessage != null) {
            showProgressDialog(dialogTitle, dialogMessage, false);
        }
    }

    @Override
    protected void onResume() {
        // Clears the saved-state guard so showStep may commit fragment transactions again.
        doneOnSaveInstance = false;

        // The custom actions are matched one by one in Receiver.onReceive; the two Wi-Fi system
        // actions drive the network switch and the move to Finalize.
        IntentFilter filter = new IntentFilter();
        filter.addAction("nl.daldevio.android.config.dialog");
        filter.addAction("nl.daldevio.android.config.wizardstep");
        filter.addAction("nl.daldevio.android.config.dialog.connect.adhoc");
        filter.addAction("nl.daldevio.android.config.register");
        filter.addAction("nl.daldevio.android.config.fwversion");
        filter.addAction("nl.daldevio.android.config.finish");
        filter.addAction("nl.daldevio.android.config.connectioninfo");
        filter.addAction("nl.daldevio.android.config.connectionloss");
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        receiver = new Receiver();
        // From API 33 a context-registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out, while system broadcasts such as
        // the Wi-Fi ones are still delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // The application context is used, so the manager is not tied to this activity instance.
        WifiManager wifiManagerTemp = (WifiManager) DaldeVioApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager = wifiManagerTemp;

        // onCreate already set isVisible, so on the first resume after creation this is false and
        // the step is shown without a back-stack entry. On a resume after onPause it is true, and
        // the step is added to the back stack.
        boolean wasInvisible = !isVisible;
        isVisible = true;

        firmwareVersion = DaldeVioApplication.getInstance().getExtras().getDouble("nl.daldevio.android.configmode.fwversion");

        // Resumes at whatever step the extras record, for example one stored by showStep or
        // onBackPressed before a pause; only when none is stored does the wizard start at Welcome.
        if (getCurrentStep() != null) {
            showStep(getCurrentStep(), wasInvisible);
        } else {
            showStep(WizardStep.Welcome, wasInvisible);
        }

        super.onResume();
    }

    /**
     * The broadcast reaches Receiver, which passes the values to showProgressDialog; a null title
     * or message closes the dialog instead of showing one.
     */
    public final void sendDialogBroadcast(String title, String message, boolean cancelable) {
        Intent intent = new Intent();
        intent.setAction("nl.daldevio.android.config.dialog");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("cancelable", cancelable);

        sendBroadcast(intent);
    }

    /**
     * Receiver answers this by calling showStep with a back-stack entry, so the user can go back
     * to the previous step.
     */
    public final void sendWizardStepBroadcast(WizardStep wizardStep) {
        Intent intent = new Intent();
        intent.setAction("nl.daldevio.android.config.wizardstep");
        intent.putExtra("wizardstep", wizardStep);

        sendBroadcast(intent);
    }

    /**
     * Receiver answers this by disabling discovery in the settings and finishing the activity.
     */
    public final void sendFinishBroadcast() {
        Intent intent = new Intent();
        intent.setAction("nl.daldevio.android.config.finish");

        sendBroadcast(intent);
    }

    /**
     * A null title or message closes any visible dialog and drops the reference. Otherwise one
     * dialog instance is updated with the new text and cancelability and shown again. In both
     * cases the text is remembered for onSaveInstanceState.
     */
    protected final void showProgressDialog(String title, String message, boolean cancelable) {
        if (title == null || message == null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } else {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, R.style.Greyhound_Dialog);
                progressDialog.setCancelable(false);
            }

            progressDialog.setCancelable(cancelable);
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.show();
        }

        // Stored even when null, so a dialog that was closed is not shown again by onCreate after
        // recreation.
        dialogTitle = title;
        dialogMessage = message;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away avoids Android's leaked-window error for a dialog
        // that is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        isVisible = false;
        // Pairs with the registration in onResume; a new Receiver object is created on each
        // resume, so one is registered and unregistered per foreground period.
        unregisterReceiver(receiver);

        super.onPause();
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "check : " + (requestCode + "") + permissions + grantResults);

        // 99 is the request code passed to requestPermissions in checkLocationAndScan; other codes
        // fall through and are ignored.
        switch (requestCode) {
            case 99: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Even with the permission granted, location services must be on before
                    // scanning; if they are off, the user gets a dialog whose settings button is
                    // handled by LocationSettingsListener, and no scan starts.
                    if (!GeoUtils.isLocationEnabled2(ConfigActivity.this)) {
                        permissionDialog = new AlertDialog.Builder(this)
                                .setMessage(R.string.setup_wifi_location_disable)
                                .setPositiveButton(R.string.dialog_settings, new LocationSettingsListener(this))
                                .setNegativeButton(R.string.dialog_cancel, null)
                                .show();
                    } else {
                        // Running the check again now finds the permission granted and goes on to
                        // start the Wi-Fi scan.
                        checkLocationAndScan();
                    }
                    // Permission was granted.
                    Log.d(TAG, "allowed");
                } else {
                    // On denial or cancellation only an explanation is shown; nothing asks again
                    // until the next connect.adhoc broadcast.
                    permissionDialog = new AlertDialog.Builder(this)
                            .setMessage(R.string.setup_wifi_location_permission_description)
                            .setPositiveButton(R.string.dialog_ok, null)
                            .show();
                    // Permission denied.
                    Log.d(TAG, "denied");
                }
                return;
            }
        }
    }

    /**
     * Removes the first saved network whose SSID matches and then disconnects and reconnects, so
     * the system picks another network. The break means that at most one entry is removed per
     * call. A null list from the platform ends the call with no change.
     */
    public static void removeDaldeVioNetwork() {
        WifiManager wifiManager = (WifiManager) DaldeVioApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return;
        }

        for (WifiConfiguration config : configuredNetworks) {
            if (config.SSID != null && isDaldeVioSsid(config.SSID)) {
                Log.d(TAG, "Removing networkid: " + config.networkId);

                wifiManager.removeNetwork(config.networkId);
                wifiManager.disconnect();
                wifiManager.reconnect();
                break;
            }
        }
    }

    /**
     * Depends on wifiManager, which onResume sets. getSSID can return the name wrapped in quotes,
     * which is why the SSID check below accepts both forms.
     */
    public final boolean isConnectedToDaldeVio() {
        return isDaldeVioSsid(wifiManager.getConnectionInfo().getSSID()) && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    /**
     * Accepts DaldeVio either bare or wrapped in double quotes, as saved configurations and scan
     * results may report it either way; for example "\"DaldeVio\"" matches and null gives false.
     */
    private static boolean isDaldeVioSsid(String ssid) {
        return ssid != null && (ssid.equals("DaldeVio") || ssid.equals("\"" + "DaldeVio" + "\""));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set first, so any showStep call from now until onResume only records the step instead of
        // committing a transaction after state is saved.
        doneOnSaveInstance = true;
        // Dialog text and the current step go into the application extras rather than outState;
        // onCreate and onResume read them back from there, so they last only as long as the
        // process.
        Bundle bundle = DaldeVioApplication.getInstance().getExtras();
        bundle.putString("nl.daldevio.android.config.dialog.title", dialogTitle);
        bundle.putString("nl.daldevio.android.config.dialog.message", dialogMessage);
        bundle.putSerializable("nl.daldevio.android.config.dialog.wizardstep", getCurrentStep());

        DaldeVioApplication.getInstance().getExtras().putAll(bundle);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that later setNextVisible calls can rebuild the menu.
        this.menu = menu;

        updateMenu();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Rebuilds the menu from scratch with a single Next item, so repeated calls never duplicate
     * it. Before onCreateOptionsMenu has supplied a menu this does nothing, and the remembered
     * flag is applied later.
     */
    private void updateMenu() {
        if (this.menu != null) {
            menu.clear();

            nextMenuItem = menu.add(0, R.id.menu_next, 0, getString(R.string.next_button_label));
            nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            nextMenuItem.setVisible(nextMenuVisible);
        }
    }

    public final void setNextVisible(boolean nextvisible) {
        nextMenuVisible = nextvisible;
        updateMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button goes through the same confirm-or-pop logic as the back key;
        // the super call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the step in the extras first, so getCurrentStep and onResume know it even when the
     * transaction below is skipped. A step skipped while the activity is paused or saved is
     * therefore shown on the next onResume.
     */
    private void showStep(WizardStep step, boolean takeOnBackStack) {
        Fragment fragment = WizardStep.createFragment(step);

        // Any failure while setting the title is swallowed, so the step is still recorded and
        // shown.
        try {
            getSupportActionBar().setTitle(step.getTitleResId());
        } catch (Exception e) {
            // ignored: the title is not essential
        }

        DaldeVioApplication.getInstance().getExtras().putSerializable("nl.daldevio.android.config.dialog.wizardstep", step);

        Log.d(TAG, "going to next step" + step);
        Log.d(TAG, "going to next step" + step + " isVisible = " + isVisible + " & doneOnSaveInstance = " + doneOnSaveInstance);

        if ((isVisible && !doneOnSaveInstance)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.replace(R.id.content_pane, fragment);
            // The entry is named after the step; onBackPressed pops it to return to the fragment
            // that was there before.
            if (takeOnBackStack) {
                fragmentTransaction.addToBackStack(step.name());
            }

            Log.d(TAG, "Performing transaction AddBackstack=" + takeOnBackStack);
            fragmentTransaction.commit();
        }
    }

    /**
     * Re-enables every saved network other than DaldeVio. With attemptConnect set to false, the
     * system is free to choose among them rather than being forced onto one. This undoes the
     * disableNetwork calls made in handleScanResults, and the receiver calls it on every CONNECTED
     * or DISCONNECTED event.
     */
    public final void enableOtherNetworks() {
        // The receiver can call this at a time when onResume has not yet set the manager, so it is
        // fetched here if missing.
        if (wifiManager == null) {
            wifiManager = (WifiManager) DaldeVioApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            Log.d(TAG, "wifi manager was null");
        }

        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration config : configuredNetworks) {
                Log.d(TAG, "[WIFI] " + config.SSID + " with priority: " + config.priority);
                if (config.SSID != null && !isDaldeVioSsid(config.SSID)) {
                    wifiManager.enableNetwork(config.networkId, false);
                }
            }
        } else {
            Log.d(TAG, "list was null");
        }
    }

    /**
     * Writes back the IP settings saved in handleScanResults. Keys that were never saved give null
     * values. One try block covers every write, so the first exception skips all the writes that
     * follow and is then ignored.
     */
    public final void restoreIpSettings() {
        Log.d(TAG, "restoring ip settings from bundle");
        Bundle bundle = DaldeVioApplication.getInstance().getExtras();

        try {
            Settings.System.putString(getContentResolver(), Settings.System.WIFI_USE_STATIC_IP, bundle.getString("wifi_use_static_ip"));
            Settings.System.putString(getContentResolver(), Settings.System.WIFI_STATIC_IP, bundle.getString("wifi_static_ip"));
            Settings.System.putString(getContentResolver(), Settings.System.WIFI_STATIC_NETMASK, bundle.getString("wifi_static_netmask"));
            Settings.System.putString(getContentResolver(), Settings.System.WIFI_STATIC_DNS1, bundle.getString("wifi_static_dns1"));
            Settings.System.putString(getContentResolver(), Settings.System.WIFI_STATIC_DNS2, bundle.getString("wifi_static_dns2"));
            Settings.System.putString(getContentResolver(), Settings.System.WIFI_STATIC_GATEWAY, bundle.getString("wifi_static_gateway"));

        } catch (Exception e) {
        }
    }

    /**
     * Two gates come before any scan. On API 23 and up, the app must be allowed to write system
     * settings, which handleScanResults needs for its static IP values. Then coarse location
     * permission must be granted. Only when both pass does the scan start.
     */
    private void checkLocationAndScan() {
        boolean settingsWriteAllowed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settingsWriteAllowed = Settings.System.canWrite(this);
            Log.d(TAG, "Can Write Settings: " + settingsWriteAllowed);

            // Skips a second dialog while one is already showing; the OK button is handled by
            // RetryClickListener.
            if (!settingsWriteAllowed && (permissionDialog == null || !permissionDialog.isShowing())) {
                permissionDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.setup_system_settings_modify_permission)
                        .setPositiveButton(R.string.dialog_ok, new RetryClickListener(this))
                        .show();
            }
        }

        // Below API 23 this stays true, so the write-settings check is skipped there.
        if (settingsWriteAllowed) {
            Log.d(TAG, "we are getting the location");

            // 0 = granted, 1 = rationale should be shown, 2 = not granted
            int locationPermissionState;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationPermissionState = 0;
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                locationPermissionState = 1;
            } else {
                locationPermissionState = 2;
            }
            // Only state 0 counts as allowed; both the rationale case and the plain not-granted
            // case lead to a permission request.
            boolean locationAllowed = locationPermissionState == 0;

            if (locationAllowed) {
                Log.d(TAG, "starting wifi scan");

                // Arms handleScanResults: scan results are acted on only after a scan started
                // here, until the Finalize path sets the flag to false again.
                DaldeVioApplication.getInstance().getExtras().putBoolean("nl.daldevio.android.configmode.mayconnect", true);
                wifiManager.setWifiEnabled(true);
                // Results arrive later as SCAN_RESULTS_AVAILABLE_ACTION, which Receiver passes to
                // handleScanResults.
                wifiManager.startScan();

            } else {
                Log.d(TAG, "checking location");

                // Below API 23 no request is made, so without the permission nothing happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
                }
            }
        }
    }

    /**
     * Returns null until a connectioninfo broadcast has stored a hostname; the port falls back to
     * 0 if only the hostname is present.
     */
    public static ConnectionInfo getConfigModeConnectionInfo() {
        return (DaldeVioApplication.getInstance().getExtras().getString("nl.daldevio.android.configmode.hostname") != null)
                ? new ConnectionInfo(
                DaldeVioApplication.getInstance().getExtras().getString("nl.daldevio.android.configmode.hostname"),
                DaldeVioApplication.getInstance().getExtras().getInt("nl.daldevio.android.configmode.hostport"),
                DaldeVioApplication.getInstance().getExtras().getString("nl.daldevio.android.configmode.hostpass"))
                : null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        WizardStep step = getCurrentStep();
        // Only these four steps allow going back; on every other step, back asks whether to abort,
        // and FinishClickListener handles the abort button.
        boolean isExitPage = (step == WizardStep.AdHocGuide || step == WizardStep.LoginPicker || step == WizardStep.CloudLogin || step == WizardStep.DirectIp);

        if (!isExitPage) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.prefs_config_cancel_dialog_title)
                    .setMessage(R.string.prefs_config_cancel_dialog_message)
                    .setNegativeButton(R.string.continu, null)
                    .setPositiveButton(R.string.abort, new FinishClickListener(this))
                    .show();
        } else {
            // Writes the fragment manager's state to standard output for debugging before the pop.
            System.out.println("Here be logs:");
            getSupportFragmentManager().dump("", null, new PrintWriter(System.out, true), null);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment toPop = getSupportFragmentManager().findFragmentById(R.id.content_pane);
            Log.d(TAG, "backstack count: " + getSupportFragmentManager().getBackStackEntryCount());
            // With back-stack entries, the current fragment is removed and the last entry popped
            // at once. The step is then taken from the fragment now in the pane and stored, so
            // getCurrentStep matches what is shown. With an empty back stack, the task goes to the
            // background instead of the activity finishing.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                fragmentTransaction.remove(toPop);
                fragmentTransaction.commit();

                getSupportFragmentManager().popBackStackImmediate();

                Fragment toPopThis = getSupportFragmentManager().findFragmentById(R.id.content_pane);

                DaldeVioApplication.getInstance().getExtras().putSerializable("nl.daldevio.android.config.dialog.wizardstep", WizardStep.fromFragment(toPopThis));

                Log.d(TAG, "setting currentstep to " + getCurrentStep());
            } else {
                moveTaskToBack(true);
            }
        }
    }

    public final MenuItem getNextMenuItem() {
        return nextMenuItem;
    }

    /**
     * Both getters read the application extras and return null when nothing is stored; the saved
     * step uses its own key, separate from the current step.
     */
    public static WizardStep getCurrentStep() {
        return (WizardStep) DaldeVioApplication.getInstance().getExtras().getSerializable("nl.daldevio.android.config.dialog.wizardstep");
    }

    public static WizardStep getSavedStep() {
        return (WizardStep) DaldeVioApplication.getInstance().getExtras().getSerializable("nl.daldevio.android.config.savedstep");
    }

    public final WifiManager getWifiManager() {
        return wifiManager;
    }

    /**
     * Opens the system screen where the user can let this app change system settings; the package:
     * URI points that screen at this app.
     */
    void openWriteSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Handles each registered action on the main thread, since it is registered without a Handler;
     * the actions are matched in order with equals, and unknown ones are ignored.
     */
    public class Receiver extends BroadcastReceiver {
        final ConfigActivity configActivity = ConfigActivity.this;
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "receive config update broadcast " + intent.getAction());

            if ("nl.daldevio.android.config.dialog".equals(intent.getAction())) {
                Log.d(TAG, "receive dialog update broadcast");

                showProgressDialog(
                        intent.getExtras().getString("title"),
                        intent.getExtras().getString("message"),
                        intent.getExtras().getBoolean("cancelable")
                );

            } else if ("nl.daldevio.android.config.wizardstep".equals(intent.getAction())) {
                // A step that arrives by broadcast is always added to the back stack.
                WizardStep wizardStep = (WizardStep) intent.getExtras().getSerializable("wizardstep");
                showStep(wizardStep, true);

            } else if ("nl.daldevio.android.config.dialog.connect.adhoc".equals(intent.getAction())) {
                checkLocationAndScan();
            } else if ("nl.daldevio.android.config.connectioninfo".equals(intent.getAction())) {
                // Host, port and password are stored as separate extras so that
                // getConfigModeConnectionInfo can rebuild the object later.
                ConnectionInfo connectionInfo = new ConnectionInfo(
                        intent.getExtras().getString("hostname"),
                        intent.getExtras().getInt("port"),
                        intent.getExtras().getString("password")
                );

                DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.hostname", connectionInfo.getHostname());
                DaldeVioApplication.getInstance().getExtras().putInt("nl.daldevio.android.configmode.hostport", connectionInfo.getPort());
                DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.hostpass", connectionInfo.getPassword());

                Log.d(TAG, "setting ConnectionInfo: " + connectionInfo);
            } else if ("nl.daldevio.android.config.register".equals(intent.getAction())) {
                // The password extra is stored under the token key.
                DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.email", intent.getExtras().getString("email"));
                DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.token", intent.getExtras().getString("password"));
            } else if ("nl.daldevio.android.config.fwversion".equals(intent.getAction())) {
                // getDouble yields 0.0 when the extra is missing, so a broadcast without a version
                // records 0.0.
                Double fwversion = intent.getExtras().getDouble("fwversion");
                DaldeVioApplication.getInstance().getExtras().putDouble("nl.daldevio.android.configmode.fwversion", fwversion);
                firmwareVersion = fwversion;
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                NetworkInfo.State nwi = info.getState();

                // Intermediate states such as CONNECTING are ignored; only a finished connect or
                // disconnect re-enables other networks and may move to Finalize.
                if (nwi == NetworkInfo.State.CONNECTED || nwi == NetworkInfo.State.DISCONNECTED) {
                    enableOtherNetworks();

                    // Moves to Finalize only when three things hold: a reboot was flagged as the
                    // next action, the phone is no longer on the DaldeVio network, and the wizard
                    // is not already at Finalize. Scans are disarmed, the IP settings are
                    // restored, and the flag is cleared, so this happens once per flagged reboot.
                    if (DaldeVioApplication.getInstance().getExtras().getBoolean("nl.daldevio.android.configmode.rebootactionnext") &&
                            !isConnectedToDaldeVio() &&
                            ConfigBundles.getWizardStep(DaldeVioApplication.getInstance().getExtras()) != WizardStep.Finalize) {
                        Log.d(TAG, "Go to WizardStep.Finalize because a network change event occured");

                        DaldeVioApplication.getInstance().getExtras().putBoolean("nl.daldevio.android.configmode.mayconnect", false);
                        // No back-stack entry, so back from Finalize cannot return to the step
                        // that led up to the reboot.
                        showStep(WizardStep.Finalize, false);
                        restoreIpSettings();
                        DaldeVioApplication.getInstance().getExtras().putBoolean("nl.daldevio.android.configmode.rebootactionnext", false);
                    }
                }
            } else if ("nl.daldevio.android.config.finish".equals(intent.getAction())) {
                disableDiscovery();
                finish();
            } else if ("nl.daldevio.android.config.connectionloss".equals(intent.getAction())) {
                // The flag is stored in the extras either way; a dialog appears only when
                // reconnect is true, and its reconnect button is handled by SaveStepClickListener.
                boolean reconnect = intent.getExtras().getBoolean("reconnect");
                DaldeVioApplication.getInstance().getExtras().putBoolean("nl.daldevio.android.config.connectionloss", reconnect);

                if (reconnect) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(ConfigActivity.this);
                    builder1.setMessage(R.string.prefs_config_connection_loss);
                    builder1.setTitle(R.string.prefs_config_connection_loss_title);
                    builder1.setNegativeButton(R.string.dialog_cancel, null);
                    builder1.setPositiveButton(R.string.reconnect, new SaveStepClickListener(this));

                    // Create the alert dialog and show it
                    builder1.show();
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                handleScanResults();
            }
        }

        /**
         * Acts only while mayconnect is set. When a DaldeVio network is visible and not already
         * connected, it does the following. It saves the current static IP settings once and
         * writes fixed static values. It adds an open DaldeVio configuration, disables every other
         * saved network it meets before the DaldeVio entry, and enables that entry. A reconnect is
         * then scheduled.
         */
        private void handleScanResults() {
            Bundle bundle = DaldeVioApplication.getInstance().getExtras();

            if (bundle.getBoolean("nl.daldevio.android.configmode.mayconnect", false)) {
                boolean isInScanResults = false;
                for (ScanResult result : wifiManager.getScanResults()) {
                    Log.d(TAG, "scanresult: " + result.SSID);
                    if (isDaldeVioSsid(result.SSID)) {
                        isInScanResults = true;
                        break;
                    }
                }
                if (isInScanResults) {
                    Log.d(TAG, "scancompleted");

                    for (ScanResult result : wifiManager.getScanResults()) {
                        Log.d(TAG, "scanresult: " + result.SSID);
                    }

                    // Already being on the network makes this scan a no-op, so repeated scan
                    // results do not disconnect an active DaldeVio link.
                    if (!isConnectedToDaldeVio()) {
                        // Open network (KeyMgmt NONE) with the SSID in quotes, as
                        // WifiConfiguration expects; priority 9999 is set on the new
                        // configuration.
                        WifiConfiguration wifiConfig = new WifiConfiguration();
                        wifiConfig.SSID = "\"" + "DaldeVio" + "\"";
                        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        wifiConfig.priority = 9999;

                        // Saves the original settings only while none are stored. Without this
                        // check, a second scan after the static values were written would save "1"
                        // for wifi_use_static_ip and lose the user's real setting before
                        // restoreIpSettings could put it back.
                        if (bundle.getString("wifi_use_static_ip") == null) {
                            Log.d(TAG, "saving ip settings to bundle");
                            bundle.putString("wifi_use_static_ip", Settings.System.getString(getContentResolver(), Settings.System.WIFI_USE_STATIC_IP));
                            bundle.putString("wifi_static_ip", Settings.System.getString(getContentResolver(), Settings.System.WIFI_STATIC_IP));
                            bundle.putString("wifi_static_netmask", Settings.System.getString(getContentResolver(), Settings.System.WIFI_STATIC_NETMASK));
                            bundle.putString("wifi_static_dns1", Settings.System.getString(getContentResolver(), Settings.System.WIFI_STATIC_DNS1));
                            bundle.putString("wifi_static_dns2", Settings.System.getString(getContentResolver(), Settings.System.WIFI_STATIC_DNS2));
                            bundle.putString("wifi_static_gateway", Settings.System.getString(getContentResolver(), Settings.System.WIFI_STATIC_GATEWAY));
                        } else {
                            Log.d(TAG, "Not saving ip settings because they are already known");
                        }

                        // Fixed static values for the device link; one try covers all six writes,
                        // so a failure skips the rest and is ignored.
                        try {
                            Log.d(TAG, "setting static ip settings");
                            Settings.System.putString(getContentResolver(), Settings.System.WIFI_USE_STATIC_IP, "1");
                            Settings.System.putString(getContentResolver(), Settings.System.WIFI_STATIC_IP, "169.254.1.2");
                            Settings.System.putString(getContentResolver(), Settings.System.WIFI_STATIC_NETMASK, "255.255.255.0");
                            Settings.System.putString(getContentResolver(), Settings.System.WIFI_STATIC_DNS1, "169.254.1.1");
                            Settings.System.putString(getContentResolver(), Settings.System.WIFI_STATIC_DNS2, "1.1.1.1");
                            Settings.System.putString(getContentResolver(), Settings.System.WIFI_STATIC_GATEWAY, "169.254.1.1");
                        } catch (Exception e) {
                        }

                        wifiManager.addNetwork(wifiConfig);

                        List<WifiConfiguration> configuredWifi = wifiManager.getConfiguredNetworks();
                        if (configuredWifi != null) for (WifiConfiguration config : configuredWifi) {
                            Log.d(TAG, "[WIFI] " + config.SSID + " with priority: " + config.priority);
                            // Other networks are disabled so the system does not switch back to
                            // them. The break after the DaldeVio entry means that networks listed
                            // after it stay enabled in this pass. enableOtherNetworks re-enables
                            // them later.
                            if (config.SSID == null || !isDaldeVioSsid(config.SSID)) {
                                Log.d(TAG, "[WIFI] " + config.SSID + " will be disabled");
                                wifiManager.disableNetwork(config.networkId);
                            } else {
                                Log.d(TAG, "[WIFI] " + config.SSID + " Is the DaldeVio network");
                                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                Log.d(TAG, "[WIFI] currently disconnecting from: " + wifiManager.getConnectionInfo().getSSID());
                                // Disconnecting first and then enabling with attemptConnect true
                                // pushes the system to join DaldeVio now rather than on its next
                                // automatic choice.
                                wifiManager.disconnect();
                                Log.d(TAG, "[WIFI] Current network after DC: " + wifiManager.getConnectionInfo().getSSID());
                                Log.d(TAG, "[WIFI] Enabling network ID: " + config.networkId + " with priority: " + config.priority + " with SSID: " + config.SSID);

                                wifiManager.enableNetwork(config.networkId, true);
                                Log.d(TAG, "[WIFI] Current network after enable: " + wifiManager.getConnectionInfo().getSSID());

                                Log.d(TAG, "[WIFI] Reconnecting ");

                                // WifiReconnector runs 1500 ms later on a Handler bound to the
                                // current thread's looper, giving the enable call time to settle.
                                WifiReconnector reconnector = new WifiReconnector(ConfigActivity.this);
                                Handler handler = new Handler();
                                handler.postDelayed(reconnector, 1500);


                                break;
                            }
                        }
                        // Persists the added network and the enable and disable changes made in
                        // the loop above.
                        wifiManager.saveConfiguration();
                    }
                }
            }
        }
    }
}
