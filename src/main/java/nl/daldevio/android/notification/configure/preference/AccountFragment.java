/*
 * Builds the account menu page in code with three entries: the profile screen, the receiver
 * manager and a geofence dialog. The fragment's geofenceAdded flag is shared with
 * GeofenceSettings, which sets it when adding succeeds. It also refreshes the summary and the open
 * dialog then. Opening the dialog while geofencing is usable but not yet added registers a
 * GeofenceRequestHolder with the location tracker, which waits for a location before the geofences
 * are added. A separate guard skips adding the geofences once they are in, or when settings,
 * location support or permission rule it out.
 */
package nl.daldevio.android.notification.configure.preference;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.android.geo.data.GeofenceData;
import nl.daldevio.android.geo.data.GeofenceStorage;
import nl.daldevio.android.geo.system.GeoUtils;
import nl.daldevio.android.geo.system.LocationTracker;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.notification.configure.GeofenceSupport;
import nl.daldevio.android.notification.configure.NotificationProfileFragment;
import nl.daldevio.android.notification.configure.NotificationReceiverManageActivity;
import nl.daldevio.android.preference.PreferenceScreenFragment;

/**
 * The account page of the menu: the notification profile of this device, the notification receivers of the
 * DaldeVio and the geofence of the DaldeVio. The geofences are added to the location services once a location of
 * this device is known.
 */
public class AccountFragment extends PreferenceScreenFragment implements Preference.OnPreferenceClickListener {
    /**
     * Also the log tag of GeofenceRequestHolder.
     */
    static final String logTag = "AccountFragment";

    /**
     * Set before the add request and again on success; stops a second add and picks the dialog and
     * summary text.
     */
    boolean geofenceAdded = false;
    /**
     * The DaldeVio's serial from the handshake, used as the key of the stored geofence data.
     */
    String geofenceId;
    LocationTracker locationClient;
    /**
     * One instance serves as the success listener of every add and is passed to the request holder
     * and the failure listener.
     */
    private GeofenceSettings geofenceSettings;
    private Preference geofencePreference;
    /**
     * The last dialog shown, kept so refreshDialog can change its message after the add succeeds.
     */
    private AlertDialog dialog;

    /**
     * Left empty: the screen is built in onActivityCreated, where the activity is available.
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.menu_account);
        // A fresh screen each time, so the three entries below are not added twice when the
        // activity is recreated.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));

        // Read before updateSummary, which looks up the geofence data by this id.
        geofenceId = DaldeVioApplication.getInstance().getHandshakeInformation().getSerial();
        locationClient = DaldeVioApplication.getGeofenceHelperStatic();
        geofenceSettings = new GeofenceSettings(this);

        final Preference profile = new Preference(getActivity());
        profile.setKey("profile");
        profile.setTitle(R.string.notif_my_profile);
        profile.setOnPreferenceClickListener(this);
        getPreferenceScreen().addPreference(profile);

        final Preference receivers = new Preference(getActivity());
        receivers.setKey("receivers");
        receivers.setTitle(R.string.manage_receivers);
        receivers.setOnPreferenceClickListener(this);
        getPreferenceScreen().addPreference(receivers);

        geofencePreference = new Preference(getActivity());
        geofencePreference.setKey("geofence");
        geofencePreference.setTitle(R.string.geo_prefs_title);
        geofencePreference.setOnPreferenceClickListener(this);
        getPreferenceScreen().addPreference(geofencePreference);

        updateSummary();
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // Dispatch by key; any other key, which here is only "geofence", opens the dialog.
        if ("profile".equals(preference.getKey())) {
            final Intent intent = new Intent(getActivity(), FragmentActivity.class);
            intent.putExtra(FragmentActivity.loadClassExtra, NotificationProfileFragment.class.getName());
            intent.putExtra("nl.daldevio.menu.active", MenuListAdapter.MenuItem2.Account);
            startActivity(intent);
        } else if ("receivers".equals(preference.getKey())) {
            final Intent intent = new Intent(getActivity(), NotificationReceiverManageActivity.class);
            intent.putExtra("nl.daldevio.menu.active", MenuListAdapter.MenuItem2.Account);
            startActivity(intent);
        } else {
            showGeofenceDialog();
        }
        return true;
    }

    private void showGeofenceDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.geo_prefs_title);
        // Checked in order: geofencing off in the app settings, then device location off, then the
        // geofence status.
        if (!DaldeVioApplication.getInstance().getSettings().isGeoEnabled()) {
            builder.setMessage(R.string.account_geo_disabled);
            builder.setPositiveButton(R.string.dialog_settings, new OpenSettingsClickListener(this));
            builder.setNegativeButton(R.string.dialog_cancel, new NoOpClickListener(this));
        } else if (!GeoUtils.isLocationEnabled2(getActivity())) {
            builder.setMessage(R.string.account_location_disabled);
            builder.setPositiveButton(R.string.dialog_settings, new LocationSettingsClickListener(this));
            builder.setNegativeButton(R.string.dialog_cancel, new DismissClickListener(this));
        } else {
            builder.setMessage(geofenceAdded ? R.string.geo_notif_enabled_geo : R.string.geo_location_update_dialog_message);
            builder.setPositiveButton(R.string.dialog_ok, new NoOpClickListener(this));
            // Each opening before the add succeeds registers a new holder with the tracker.
            if (!geofenceAdded) {
                // the geofences are added as soon as the location of this device is known
                locationClient.addListener(new GeofenceRequestHolder(geofenceSettings));
            }
        }
        dialog = builder.show();
    }

    /**
     * Adds the stored geofences to the location services, when geofencing can work for this DaldeVio.
     */
    void addGeofences() {
        final GeofenceData data = GeofenceStorage.getInstance().getGeofenceData(geofenceId);
        // Returns silently when already added, detached (no activity), geofencing off in settings,
        // not enabled for the stored data, or fine location permission not granted.
        if (geofenceAdded || getActivity() == null
                || !DaldeVioApplication.getInstance().getSettings().isGeoEnabled()
                || !GeofenceSupport.isGeofencingEnabled(getActivity(), data)
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Set before the asynchronous add, so another call made while it runs returns at the guard
        // above.
        geofenceAdded = true;
        GeoUtils.addStoredGeofences(geofenceSettings, new GeofenceAddFailureListener(geofenceSettings));
    }

    void updateSummary() {
        // The preference is null before onActivityCreated and the activity null after detaching;
        // callbacks may arrive at either time.
        if (geofencePreference == null || getActivity() == null) {
            return;
        }
        final GeofenceData data = GeofenceStorage.getInstance().getGeofenceData(geofenceId);
        // Shows enabled when added by this fragment or when GeofenceSupport reports geofencing
        // enabled for the stored data.
        if (geofenceAdded || GeofenceSupport.isGeofencingEnabled(getActivity(), data)) {
            geofencePreference.setSummary(R.string.geo_notif_enabled_geo);
        } else {
            geofencePreference.setSummary(R.string.account_geo_inactive);
        }
    }

    /**
     * Shows the current state of the geofence in the dialog, if it is still open.
     */
    void refreshDialog() {
        // Only the third dialog variant shows the geofence state, so the message is left alone
        // while geofencing is off in settings.
        if (dialog != null && dialog.isShowing() && DaldeVioApplication.getInstance().getSettings().isGeoEnabled()) {
            dialog.setMessage(getString(geofenceAdded ? R.string.geo_notif_enabled_geo : R.string.geo_location_update_dialog_message));
        }
    }
}
