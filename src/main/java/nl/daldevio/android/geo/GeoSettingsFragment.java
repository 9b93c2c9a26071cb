/*
 * Shows the geofence settings screen for the connected device: rows for location, radius and
 * notifications, a map with the stored home point, and counts of users at home and away.
 * onActivityCreated loads the GeofenceData stored under the handshake serial and calls
 * setupPreferences, which rebuilds the screen and registers this fragment as a shared-preference
 * listener, so every preference change rebuilds it again. onResume starts PollUsersTask, which
 * fetches the counts off the main thread and passes them to the application object through
 * setPresetSetting and setPresetOption; onPause and onDetach cancel it. A result with request code
 * 48 and RESULT_OK runs ResetUsersTask, which sends a GeofenceUserResetRequest, zeroes the local
 * counts and then restarts polling.
 */
package nl.daldevio.android.geo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.geo.data.GeofenceData;
import nl.daldevio.android.geo.data.GeofenceStorage;
import nl.daldevio.android.geo.system.GeoUtils;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.config.ConfGetRequest;
import nl.daldevio.library.io.request.config.ConfGetResponse;
import nl.daldevio.library.io.request.geo.GeofenceUserResetRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class GeoSettingsFragment extends PreferenceScreenFragment implements SharedPreferences.OnSharedPreferenceChangeListener, OnMapReadyCallback {
    static final String TAG = "a";
    private static String HOME_USERS_KEY = "homeusers";
    private static String AWAY_USERS_KEY = "awayusers";
    DaldeVioApplication app;
    PollUsersTask pollTask;
    GoogleMap map;
    private SupportMapFragment mapFragment;
    /**
     * Written to the Bundle in onSaveInstanceState and read back in onActivityCreated when the
     * fragment is recreated.
     */
    private int homeUsers = 0;
    private int awayUsers = 0;
    GeofenceStorage locationStore = GeofenceStorage.getInstance();
    /**
     * Stays null until a serial is known and the store has an entry for it; the marker and the
     * location, radius and notification rows are only set up when it is non-null.
     */
    GeofenceData storedLocation = null;
    /**
     * Set true on a background thread when a poll or reset request starts, and cleared only when a
     * visible fragment receives a non-null response.
     */
    boolean resettingUsers = false;

    /**
     * Left empty because the preference XML is added later by setupPreferences, after
     * onActivityCreated has checked for handshake information.
     */
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = DaldeVioApplication.getInstance();


        // These lookups only feed debug logging; getActivityInfo and getResourceEntryName throw
        // for unknown components or ids, so any exception is printed and creation continues.
        try {
            Log.d(TAG, "Activity " + this.getActivity().getComponentName() + " is using theme " + this.getResources().getResourceEntryName(this.getActivity().getPackageManager().getActivityInfo(this.getActivity().getComponentName(), 0).getThemeResource()));
            Log.d(TAG, "using preference theme " + this.getResources().getResourceEntryName(17));
            Log.d(TAG, "using preference compat theme style " + this.getResources().getResourceEntryName(6));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the layout resource from the PreferenceFragmentCompat style attributes, defaulting
        // to geo_config_settings when the theme gives none; the value is only logged.
        TypedArray attributes = this.getContext().obtainStyledAttributes((AttributeSet) null, androidx.preference.R.styleable.PreferenceFragmentCompat, R.attr.preferenceFragmentCompatStyle, 0);
        int styleRes = attributes.getResourceId(0, R.layout.geo_config_settings);
        Log.d(TAG, "using layout " + this.getResources().getResourceEntryName(styleRes));
    }

    public void onResume() {
        super.onResume();
        // Maps are initialized before the map fragment is looked up; getMapAsync later calls
        // onMapReady, which keeps the map and draws the marker.
        MapsInitializer.initialize(this.getActivity());
        mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
        if(mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // A new poll starts only when there is none or the last one was cancelled, so repeated
        // resumes do not stack running tasks.
        if (this.pollTask == null || this.pollTask.isCancelled()) {
            this.pollTask = new PollUsersTask();
            this.pollTask.execute(new Void[0]);
        }
        Log.d("GeoSettingsPreference", "resuming");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while paused; the cancelled task lets onResume start a fresh one.
        if (this.getPreferenceScreen() != null) {
            this.pollTask.cancel(true);
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        map = googleMap;
        updateMarker();
    }

    private void updateMarker()
    {
        // Both the stored location and the map are needed, so the marker appears on whichever of
        // onMapReady or onActivityResult runs once both exist.
        if(storedLocation != null && map != null) {
            final LatLng homeLocation = new LatLng(storedLocation.getLatitude(), storedLocation.getLongitude());
            // Clearing first leaves exactly one marker on the map after each call.
            map.clear();
            final MarkerOptions options = new MarkerOptions().position(homeLocation);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_place));
            map.addMarker(options);

            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(homeLocation);
            LatLngBounds mapBounds = builder.build();

            LatLng southwest = mapBounds.southwest;
            LatLng northeast = mapBounds.northeast;

            double diff_lat = Math.abs(southwest.latitude - northeast.latitude);
            double diff_lng = Math.abs(southwest.longitude - northeast.longitude);

            // The bounds hold one point, so southwest equals northeast and both spans are 0;
            // latitude is checked first, giving diff = 0.002 - 0 / 2 = 0.002 and a box 0.004
            // degrees tall centred on the home point.
            if(diff_lat < 0.002) {
                double diff =  0.002 - diff_lat / 2;
                LatLng newsw = new LatLng(southwest.latitude - diff,
                        southwest.longitude);
                LatLng newne = new LatLng(northeast.latitude + diff,
                        northeast.longitude);
                mapBounds = new LatLngBounds(newsw, newne);
            }
            else if(diff_lng < 0.002) {
                double diff =  0.002 - diff_lng / 2;
                LatLng newsw = new LatLng(southwest.latitude,
                        southwest.longitude - diff);
                LatLng newne = new LatLng(northeast.latitude,
                        northeast.longitude + diff);
                mapBounds = new LatLngBounds(newsw, newne);
            }
            // The camera is fitted to the padded bounds by ZoomToBoundsListener when the camera
            // changes, not by a direct move here.
            map.setOnCameraChangeListener(new ZoomToBoundsListener(this, mapBounds));
        }
        else {
            Log.d("GeoSettings", "Data or map is null, noob");
        }
    }

    public void onDetach() {
        super.onDetach();
        // Once detached, preference changes no longer rebuild this screen and polling is
        // cancelled.
        if (this.getPreferenceScreen() != null) {
            this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            this.pollTask.cancel(true);
        }
    }

    /**
     * Sets up the preferences XML and sets listeners to react to certain changes. There are several
     * explanatory texts that can be set and several clicklisteners for Preferences. The primary
     * prefs are mostly defined in the XML file, but some things are programmatically set so they
     * can react to the stored geofence.
     */
    private void setupPreferences() {
        // Removing all rows and unregistering first lets this method run repeatedly, including
        // from onSharedPreferenceChanged, without duplicate rows or duplicate listener
        // registrations.
        if (getPreferenceScreen() != null) {
            this.getPreferenceScreen().removeAll();
            this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
        this.addPreferencesFromResource(R.xml.geo_change_prefs);
        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        this.getPreferenceScreen().findPreference("geoChooseLocation").setOnPreferenceClickListener(new OpenLocationPickerListener(this));
        this.getPreferenceScreen().findPreference("geoResetUsers").setOnPreferenceClickListener(new ResetGeofencePopupListener(this));

        this.findPreference("geoInfoLink").setOnPreferenceClickListener(new InfoLinkClickListener(this));
        final Preference infoLink = this.findPreference("geoInfoLink");
        // Only a summary containing "__" is passed through SubTextFormatter; any other summary
        // keeps the XML text.
        if(infoLink != null && infoLink.getSummary().toString().contains("__")) {
            infoLink.setSummary(SubTextFormatter.format(infoLink.getSummary()));
        }

        // The stored geofence is read again on each rebuild, so the rows reflect the latest saved
        // data for the current serial.
        if(DaldeVioApplication.getInstance().getHandshakeInformation().getSerial() != null) {
            this.storedLocation = this.locationStore.getGeofenceData(DaldeVioApplication.getInstance().getHandshakeInformation().getSerial());
        }

        if(this.storedLocation != null) {
            // The summary is latitude and longitude joined by a space, for example "52.1 5.2".
            this.getPreferenceScreen().findPreference("geoChooseLocation").setSummary("" + this.storedLocation.getLatitude() + " " +  this.storedLocation.getLongitude());

            // The radius is truncated to int for the label lookup; the list index is 0 for a
            // radius below the BIG radius and 1 otherwise.
            int radiusLabel = GeoUtils.GeofenceRadius.getRadiusLabelRes((int) this.storedLocation.getRadius());
            this.getPreferenceScreen().findPreference("geoRadius").setSummary(radiusLabel);
            ((ListPreference) this.getPreferenceScreen().findPreference("geoRadius")).setValueIndex(this.storedLocation.getRadius() < GeoUtils.GeofenceRadius.BIG.getRadius() ? 0 : 1);
            // Change listeners for radius and notification are attached only when a geofence is
            // stored.
            this.getPreferenceScreen().findPreference("geoRadius").setOnPreferenceChangeListener(new RadiusChangeListener(this));

            ((CheckBoxPreference) this.getPreferenceScreen().findPreference("geoShowNotification")).setChecked(this.storedLocation.isShowNotification());
            this.getPreferenceScreen().findPreference("geoShowNotification").setOnPreferenceChangeListener(new GeofenceToggleListener(this));
        }
        this.updateOverview();
    }

    /**
     * Summaries are updated through runOnUiThread so the background tasks can call this; it does
     * nothing once the fragment has no activity.
     */
    public final void updateOverview() {
        if (this.getActivity() != null) {
            this.getActivity().runOnUiThread(new UpdateSummariesRunnable(this));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without handshake information the fragment goes back to the menu with Account marked
        // active instead of building the screen.
        if (DaldeVioApplication.getInstance().getHandshakeInformation() == null) {
            this.getArguments().putSerializable("nl.daldevio.menu.active", MenuListAdapter.MenuItem2.Account);
            NavigationUtils.finishToMenu2(this);
        } else {
            if(DaldeVioApplication.getInstance().getHandshakeInformation().getSerial() != null) {
                this.storedLocation = this.locationStore.getGeofenceData(DaldeVioApplication.getInstance().getHandshakeInformation().getSerial());
            }

            // On recreation the counts come from the saved Bundle, homeUsers only when both keys
            // are present; on first creation daldevioOnline is set to true and written
            // synchronously with commit.
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey(HOME_USERS_KEY) && savedInstanceState.containsKey(AWAY_USERS_KEY)) {
                    this.homeUsers = savedInstanceState.getInt(HOME_USERS_KEY);
                }

                this.awayUsers = savedInstanceState.getInt(AWAY_USERS_KEY);
            } else {
                SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).edit();
                pref.putBoolean("daldevioOnline", true);
                pref.commit();
            }

            if(DaldeVioApplication.getInstance().getHandshakeInformation().getSerial() != null) {
                this.storedLocation = this.locationStore.getGeofenceData(DaldeVioApplication.getInstance().getHandshakeInformation().getSerial());
            }

            this.setupPreferences();
            this.getActivity().setTitle(R.string.geo_prefs_title);
            ((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(HOME_USERS_KEY, this.homeUsers);
        outState.putInt(AWAY_USERS_KEY, this.awayUsers);
        super.onSaveInstanceState(outState);
    }

    /**
     * Any changed key, whatever it is, rebuilds the whole screen.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        this.setupPreferences();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reset runs only for request code 48 with RESULT_OK (-1); the marker is redrawn for
        // every result.
        if (requestCode == 48 && resultCode == -1) {
            (new ResetUsersTask()).execute(new Void[0]);
        }

        this.updateMarker();
    }

    /**
     * Stores the given geofence for the current device and registers it with the geofence api.
     */
    static void updateGeofence(GeoSettingsFragment fragment, GeofenceData data) {
        // The handshake serial serves both as the storage key and as the geofence id given to
        // GeoUtils.
        fragment.locationStore.putGeofenceData(DaldeVioApplication.getInstance().getHandshakeInformation().getSerial(), data);
        GeoUtils.addToGoogleGeofenceApi(data.getLatitude(), data.getLongitude(), data.getRadius(), DaldeVioApplication.getInstance().getHandshakeInformation().getSerial(),
                new NoOpSuccessListener(fragment), new NoOpFailureListener(fragment));
        DaldeVioApplication.getInstance().saveConnectionSettings();
    }

    /**
     * Returns an empty string when the fragment is detached or has no activity; exactly 1 uses the
     * singular text, any other count, 0 included, fills geo_prefs_overview_users, so 3 gives that
     * text with 3.
     */
    static CharSequence getUsersSummary(GeoSettingsFragment fragment, int users) {
        if (!fragment.isDetached() && fragment.getActivity() != null) {
            if (users == 1) {
                return fragment.getString(R.string.geo_prefs_overview_one_user);
            }
            return fragment.getString(R.string.geo_prefs_overview_users, Integer.valueOf(users));
        }
        return "";
    }

    /**
     * One poll cycle: fetchUsers runs a ConfGetRequest off the main thread and onPostExecute
     * publishes the home and away counts to the application object.
     */
    final class PollUsersTask extends AsyncTask {
        final GeoSettingsFragment fragment = GeoSettingsFragment.this;
        PollUsersTask() {
        }

        protected final Object doInBackground(Object[] params) {
            return this.fetchUsers();
        }

        protected final void onPostExecute(Object result) {
            ConfGetResponse response = (ConfGetResponse) result;
            // Counts are applied only if the fragment is still visible, the task was not cancelled
            // and a response arrived; a failed request leaves the previous counts in place.
            if (GeoSettingsFragment.this.getActivity() != null && GeoSettingsFragment.this.isVisible() && response != null && !this.isCancelled()) {
                GeoSettingsFragment.this.app.setPresetSetting(response.getGeofenceHomeUsers());
                GeoSettingsFragment.this.app.setPresetOption(response.getGeofenceAwayUsers());
                GeoSettingsFragment.this.resettingUsers = false;
                GeoSettingsFragment.this.updateOverview();
            }

            // The follow-up runnable is posted 5000 ms later on the main looper even after a
            // failed request, but not once the task is cancelled or the fragment is hidden.
            if (GeoSettingsFragment.this.getActivity() != null && GeoSettingsFragment.this.isVisible() && !this.isCancelled()) {
                final StartReloadTaskRunnable reload = new StartReloadTaskRunnable(this);
                (new Handler(GeoSettingsFragment.this.getActivity().getMainLooper())).postDelayed(reload, 5000L);
            }

            super.onPostExecute(result);
        }

        private ConfGetResponse fetchUsers() {
            if (GeoSettingsFragment.this.getActivity() != null) {
                // Marks the overview busy before the request; updateOverview posts to the UI
                // thread, so calling it from this background thread works.
                GeoSettingsFragment.this.resettingUsers = true;
                GeoSettingsFragment.this.updateOverview();

                try {
                    ConfGetRequest request = new ConfGetRequest(DaldeVioApplication.getInstance().getConnectionInfo());
                    ConfGetResponse response = request.execute();
                    return response;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * Started from onActivityResult; it halts polling for the duration of the reset and starts a
     * new poll afterwards.
     */
    private final class ResetUsersTask extends AsyncTask {
        private ResetUsersTask() {
        }

        protected final Object doInBackground(Object[] params) {
            return this.resetUsers();
        }

        protected final void onPostExecute(Object result) {
            DaldeVioResponse response = (DaldeVioResponse) result;
            if (GeoSettingsFragment.this.getActivity() != null && GeoSettingsFragment.this.isVisible()
                    && response != null)
            {
                // Local counts are zeroed only when the fragment is visible and the reset returned
                // a response.
                GeoSettingsFragment.this.resettingUsers = false;
                GeoSettingsFragment.this.app.setPresetSetting(0);
                GeoSettingsFragment.this.app.setPresetOption(0);
                GeoSettingsFragment.this.updateOverview();
            }

            // resetUsers normally cancelled the running poll, so this starts a new one, also after
            // a failed reset.
            if (GeoSettingsFragment.this.pollTask == null || GeoSettingsFragment.this.pollTask.isCancelled()) {
                GeoSettingsFragment.this.pollTask = new GeoSettingsFragment.PollUsersTask();
                GeoSettingsFragment.this.pollTask.execute(new Void[0]);
            }

            super.onPostExecute(response);
        }

        private DaldeVioResponse resetUsers() {
            if (GeoSettingsFragment.this.getActivity() != null) {
                // Cancelling first keeps a late poll result from overwriting the counts, since a
                // cancelled poll skips its update in onPostExecute.
                if (GeoSettingsFragment.this.pollTask != null && !GeoSettingsFragment.this.pollTask.isCancelled()) {
                    GeoSettingsFragment.this.pollTask.cancel(true);
                }

                GeoSettingsFragment.this.resettingUsers = true;
                Log.d("GeoSettingsPreferences", "resetting geo-users");

                try {
                    GeofenceUserResetRequest request = new GeofenceUserResetRequest(DaldeVioApplication.getInstance().getConnectionInfo());
                    DaldeVioResponse response = request.execute();
                    return response;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

    }
}
