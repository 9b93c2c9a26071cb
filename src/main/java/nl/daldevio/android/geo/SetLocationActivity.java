/*
 * Runs a popup in which the user picks the geofence point on a GeoSelectionFragment and saves it.
 * SetLocationTask sends the point with SetExactLocationRequest, stores a GeofenceData under the
 * MAC serial from settings and registers a geofence under the handshake serial, showing progress
 * and an outcome message in one ProgressDialog. After the task finishes the activity always ends
 * with RESULT_OK. The static task field is shared by all instances and decides in onPreExecute
 * whether the progress dialog opens.
 */
package nl.daldevio.android.geo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.android.application.AppSettings;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.data.GeofenceData;
import nl.daldevio.android.geo.data.GeofenceStorage;
import nl.daldevio.android.geo.system.GeoUtils;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;
import nl.daldevio.android.weather.map.location.base.LocationSelectionFragment;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.weather.SetExactLocationRequest;

/**
 * Popup that lets the user pick the geofence location on a map and stores it.
 */
public class SetLocationActivity extends AbstractPopupFragmentActivity {

    static final String TAG = SetLocationActivity.class.getSimpleName();
    private ProgressDialog progressDialog = null;

    /**
     * Static, so it is shared across activity instances; onPreExecute shows the progress dialog
     * only when this field holds a task that has not finished.
     */
    static SetLocationTask task;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "oncreate ");
        try {
            // fails when there is no handshake information yet
            DaldeVioApplication.getInstance().getHandshakeInformation().getSerial();
            // Visibility 8 is View.GONE, which hides the done view.
            this.findViewById(R.id.done).setVisibility(8);
            this.setNegativeButton(this.getString(R.string.dialog_cancel), new CancelClickListener(this));
            this.setTitle(R.string.geo_location_map_title);
        } catch (Exception exc) {
            // Any exception during setup, the missing serial included, closes the popup at once.
            finish();
        }

    }

    public final void setupPositiveButton() {
        this.setPositiveButton(R.string.dialog_set, new SaveClickListener(this));
    }

    @Override
    public Fragment getFragment() {
        final Bundle arguments = new Bundle();
        // Asks the selection fragment to select the exact location automatically when it loads.
        arguments.putBoolean("nl.daldevio.android.weather.autoselect_exact_on_load", true);
        final LocationSelectionFragment fragment = new GeoSelectionFragment();
        fragment.setArguments(arguments);
        Log.d(TAG, "performning get fragment");
        return fragment;
    }

    /**
     * A null title or message dismisses a dialog that is showing; otherwise one non-cancelable
     * dialog is created on first use and then reused with the new texts.
     */
    protected final void showProgress(final String title, final String message) {
        if (title != null && message != null) {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this, R.style.Greyhound_Dialog);
                this.progressDialog.setCancelable(false);
            }

            this.progressDialog.setTitle(title);
            this.progressDialog.setMessage(message);
            this.progressDialog.show();
        } else if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    final class SetLocationTask extends AsyncTask {
        private Intent intent;
        private ConnectionInfo connectionInfo = null;

        public SetLocationTask(Intent intent) {
            this.intent = intent;
        }

        protected final void onPreExecute() {
            // Connection info is read here on the main thread before the background request uses
            // it.
            this.connectionInfo = DaldeVioApplication.getInstance().getConnectionInfo();
            if (SetLocationActivity.task != null && SetLocationActivity.task.getStatus() != AsyncTask.Status.FINISHED) {
                SetLocationActivity.this.showProgress(SetLocationActivity.this.getString(R.string.geo_location_update_dialog_title), SetLocationActivity.this.getString(R.string.geo_location_update_dialog_message));
            } else {
                SetLocationActivity.this.showProgress(null, null);
            }

            super.onPreExecute();
        }

        private Boolean doSetLocation() {
            boolean success = false;

            try {
                final SetExactLocationRequest request = new SetExactLocationRequest(this.connectionInfo,
                        this.getLatitude(), this.getLongitude());
                request.execute();
                final AppSettings appSettings = DaldeVioApplication.getInstance().getSettings();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SetLocationActivity.this);
                String connectionname = prefs.getString("connectionName", "");
                GeofenceData existingData = GeofenceStorage.getInstance().getGeofenceData(appSettings.getMacSerial());

                // An existing geofence keeps its radius and a new one starts at 900.0; credentials
                // come from settings and the connection name from default preferences, empty if
                // unset.
                boolean update = existingData != null;
                GeofenceData data = update
                    ? new GeofenceData(appSettings.getCloudUsername(), appSettings.getCloudPassword(), connectionname, getLatitude(), getLongitude(), existingData.getRadius())
                    : new GeofenceData(appSettings.getCloudUsername(), appSettings.getCloudPassword(), connectionname, getLatitude(), getLongitude(), 900.0F);

                // Stored under the MAC serial from settings, while the registration below uses the
                // handshake serial as the geofence id.
                GeofenceStorage.getInstance().putGeofenceData(appSettings.getMacSerial(), data);
                appSettings.saveSettings();

                GeoUtils.addToGoogleGeofenceApi(getLatitude(), getLongitude(), data.getRadius(), DaldeVioApplication.getInstance().getHandshakeInformation().getSerial(),
                    new GeofenceSuccessListener(this, update, data), new GeofenceFailureListener(this, update));
                // success means the location request and the local storage finished without an
                // IOException; the outcome of the geofence registration goes to its own listeners
                // instead.
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The outcome message stays visible for 2000 ms; the sleep blocks only the background
            // thread, and onPostExecute then closes the dialog.
            if (success) {
                this.publishProgress(new String[]{SetLocationActivity.this.getString(R.string.geo_location_update_dialog_success_title), SetLocationActivity.this.getString(R.string.geo_location_update_dialog_success_message)});
                SystemClock.sleep(2000L);
            } else {
                this.publishProgress(new String[]{SetLocationActivity.this.getString(R.string.geo_location_update_dialog_failed_title), SetLocationActivity.this.getString(R.string.geo_location_update_dialog_failed_message)});
                SystemClock.sleep(2000L);
            }

            return success;
        }

        private double getLatitude() {
            // Falls back to -1.0 when the extra is missing; getLongitude does the same.
            return this.intent.getDoubleExtra("nl.daldevio.android.weather.exactlat", -1.0D);
        }

        private double getLongitude() {
            return this.intent.getDoubleExtra("nl.daldevio.android.weather.exactlng", -1.0D);
        }

        protected final Object doInBackground(Object[] params) {
            return this.doSetLocation();
        }

        protected final void onProgressUpdate(Object[] values) {
            // The values are the title and message pair published by doSetLocation.
            String[] messages = (String[]) values;
            super.onProgressUpdate(messages);
            SetLocationActivity.this.showProgress(messages[0], messages[1]);
        }

        protected final void onPostExecute(Object result) {
            // The result is RESULT_OK (-1) whether or not saving succeeded.
            SetLocationActivity.this.showProgress(null, null);
            SetLocationActivity.this.setResult(-1);
            SetLocationActivity.this.finish();
        }
    }
}
