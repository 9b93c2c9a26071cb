/*
 * Lets the user edit how their weather station is shared: a sharing switch, a station name, a city
 * with an optional exact point, the shared thermometers and one outdoor thermometer.
 * onActivityCreated fills the screen from cached station settings, then either from the saved
 * instance state or from a WeatherGetRequest run on a background thread whose response is posted
 * back to the main looper. Each preference listener copies the user's choice into the fragment's
 * fields and calls settingsChanged, which enables the save menu item. Saving validates those
 * fields first, then SaveTask sends a fixed sequence of requests off the main thread, reporting
 * progress through a reused progress dialog and the outcome through a toast.
 */
package nl.daldevio.android.weather.preference;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import android.text.InputFilter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.android.preference.ThermometerMultiSelectPreference;
import nl.daldevio.android.preference.ThermometerSelectPreference;
import nl.daldevio.android.weather.favorite.FavoritesHelper;
import nl.daldevio.android.weather.map.GeoLoc;
import nl.daldevio.android.weather.map.LocationHelper;
import nl.daldevio.android.weather.map.location.SharedWeatherLocationActivity;
import nl.daldevio.android.weather.station.WeatherStationHelper;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.weather.SetExactLocationRequest;
import nl.daldevio.library.io.request.weather.WeatherGetRequest;
import nl.daldevio.library.io.request.weather.WeatherGetResponse;
import nl.daldevio.library.io.request.weather.WeatherPostRequest;
import nl.daldevio.library.io.request.weather.WeatherSerialRequest;
import nl.daldevio.library.io.request.weather.WeatherSetLocationRequest;
import nl.daldevio.library.io.request.weather.WeatherSetSharingRequest;
import nl.daldevio.library.io.request.weather.WeatherSetThermometersRequest;

public class SharedWeatherPreferencesFragment extends PreferenceScreenFragment
        implements ActionModeCallback.ContextActionListener {
    /**
     * Log tag, also read by the static nested listeners and SaveTask.
     */
    static String TAG = "SharedWeatherPreferencesFragment";
    /**
     * Request code passed to startActivityForResult by LocationClickListener and matched in
     * onActivityResult to pick up the chosen location.
     */
    final private int REQ_LOCATION = 40;
    /**
     * Every device of type Thermometer known to the application, loaded once in onActivityCreated;
     * getThermometer resolves all ids against this list.
     */
    private ArrayList<DaldeVioDevice> thermometers;
    String name;
    boolean isShared;
    /**
     * Set only from the location activity's result; when true, validatePreferences also demands a
     * usable exact point.
     */
    boolean isExactShared;
    ArrayList<GeoLoc> locationList;

    ConnectionInfo connectionInfo;

    /**
     * Id of the outdoor thermometer; a negative value means none is chosen, which
     * validatePreferences rejects.
     */
    private int outdoorThermometer;
    /**
     * Thermometers the server reports as shared, or the ones restored from state; starts empty so
     * later lookups have a list to work on.
     */
    private ArrayList<DaldeVioDevice> sharedThermometers;
    /**
     * Coarse location sent by WeatherSetLocationRequest; null until a response, restored state or
     * the location activity provides one.
     */
    GeoLoc city;
    /**
     * Optional precise point, sent by SaveTask only when non-null.
     */
    GeoLoc exact = null;
    /**
     * Multi-select preference whose selected ids are what validation and SaveTask treat as the
     * shared thermometers.
     */
    ThermometerMultiSelectPreference tsp;
    /**
     * Location list dialog, kept so onStop can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Progress dialog reused across SaveTask phases; null whenever it has been dismissed.
     */
    private ProgressDialog progress;
    /**
     * Enables the save menu item; settingsChanged sets it true and pushLocalAttributesToDaldeVio
     * sets it false, and onCreateOptionsMenu reads it.
     */
    private boolean canSave = false;
    /**
     * Title for the save menu item; null keeps the title from the menu resource.
     */
    String saveText;

    // accessor for the nested listener classes
    static ArrayList thermometersOf(SharedWeatherPreferencesFragment fragment, List list) {
        // Delegates to the List overload, which keeps the ids' order and puts null where no
        // thermometer has that id.
        return fragment.getThermometers(list);
    }

    /**
     * Left empty; the preferences are added in onActivityCreated, once the activity exists.
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Required so onCreateOptionsMenu runs and adds the save item.
        setHasOptionsMenu(true);
        addPreferencesFromResource(R.xml.sw_prefs);

        // Looked up after addPreferencesFromResource, because findPreference only finds
        // preferences already added to the screen.
        tsp = (ThermometerMultiSelectPreference) findPreference("sharedWeatherThermometer");

        // Must come before any id lookup below, since getThermometer searches this list.
        thermometers = retrieveThermometers();

        sharedThermometers = new ArrayList<DaldeVioDevice>();

        connectionInfo = DaldeVioApplication.getInstance().getConnectionInfo();

        // Cached settings give the screen values straight away; the restore branch or the
        // background response below may overwrite them.
        if (WeatherStationHelper.getWeatherStationSettings() != null) {
            setupPreferencesFromDaldeVio(WeatherStationHelper.getWeatherStationSettings());
        }


        // restore from the saved state if there is one, otherwise retrieve the station settings from the api
        if (savedInstanceState != null) {

            // These keys match the ones written in onSaveInstanceState.
            name = savedInstanceState.getString("nl.daldevio.android.sharedweather_preferences_stationname");
            isShared = savedInstanceState.getBoolean("nl.daldevio.android.sharedweather_preferences_isshared");
            ArrayList<Integer> selectedThermometerIds = savedInstanceState.getIntegerArrayList("nl.daldevio.android.sharedweather_preferences_selected_thermometers");

            if (selectedThermometerIds != null && !selectedThermometerIds.isEmpty()) {
                tsp.setSelectedDevices(getThermometers(selectedThermometerIds));
            }
            Log.d(TAG, "savedstate - selectedThermometerIds: " + selectedThermometerIds);
            // With a null id list, setupThermometerSharingPreference leaves the preference
            // untouched.
            setupThermometerSharingPreference(selectedThermometerIds != null ? getThermometers(selectedThermometerIds) : null);
            outdoorThermometer = savedInstanceState.getInt("nl.daldevio.android.sharedweather_preferences_outdoorthermometer");

            // getDouble returns 0.0 for a missing key, so whether city is rebuilt depends on the
            // two strings, which onSaveInstanceState writes only when a city existed.
            Double latitude = savedInstanceState.getDouble("nl.daldevio.android.sharedweather_preferences_lat");
            Double longitude = savedInstanceState.getDouble("nl.daldevio.android.sharedweather_preferences_lng");
            String cityName = savedInstanceState.getString("nl.daldevio.android.sharedweather_preferences_cityname");
            String countrycode = savedInstanceState.getString("nl.daldevio.android.sharedweather_preferences_countrycode");

            Log.d(TAG, "" + cityName + " " + latitude + " " + longitude + " " + countrycode);

            // isStringNotNull also rejects the literal text "null".
            if (latitude != null && longitude != null && isStringNotNull(cityName) && isStringNotNull(countrycode)) {
                Log.d(TAG, "geolocation is now saved in mygeoloc from savedinstancestate");
                city = new GeoLoc();
                city.setLat(latitude);
                city.setLng(longitude);
                city.setAsciiName(cityName);
                city.setCountryCode(countrycode);
            }

            // When present, replaces the empty list created above.
            ArrayList<Integer> sharedIds = savedInstanceState.getIntegerArrayList("nl.daldevio.android.sharedweather_preferences_sharedthermometers");
            if (sharedIds != null) {
                sharedThermometers = getThermometers(sharedIds);
            }

            // Refreshes the switch, name, city summary and outdoor list from the restored fields
            // and tsp's selection.
            setupPreferences();
        } else {
            // The request blocks on the network, so it runs on its own thread; the result is
            // posted to the main looper because preference views may only be changed on the UI
            // thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        final WeatherGetResponse response = new WeatherGetRequest(connectionInfo).execute();

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have been detached while the request ran; the
                                // response is then dropped.
                                if (getActivity() != null) {
                                    setupPreferencesFromDaldeVio(response);
                                }
                            }
                        });
                    } catch (IOException e) {
                        // On failure the screen keeps whatever the cached settings supplied, if
                        // anything.
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        // Each listener holds this fragment and writes the user's choice into its fields.
        Preference willShare = findPreference("sharedWeatherSwitch");
        willShare.setOnPreferenceChangeListener(new SharingChangeListener(this));

        Preference stationName = findPreference("sharedWeatherName");
        stationName.setOnPreferenceChangeListener(new NameChangeListener(this));

        Preference location = findPreference("sharedWeatherLocation");
        location.setOnPreferenceClickListener(new LocationClickListener(this));


        Preference th = findPreference("sharedWeatherThermometer");
        th.setOnPreferenceChangeListener(new ThermometersChangeListener(this));

        final ThermometerMultiSelectPreference thermo = (ThermometerMultiSelectPreference) findPreference("sharedWeatherThermometer");
        thermo.setOnPreferenceClickListener(new ThermometersClickListener(this));

        // These run after the setup calls above, so the outdoor list holds one empty entry until
        // setupOutdoorThermometerSharingPreference runs again, for instance from the background
        // response or a thermometer change.
        ThermometerSelectPreference th2 = (ThermometerSelectPreference) findPreference("sharedWeatherOutsideThermometer");
        th2.setEntries(new String[]{""});
        th2.setEntryValues(new String[]{""});
        Preference preference = findPreference("sharedWeatherOutsideThermometer");
        preference.setOnPreferenceChangeListener(new OutdoorThermometerChangeListener(this));

        preference = (ThermometerSelectPreference) findPreference("sharedWeatherOutsideThermometer");
        preference.setOnPreferenceClickListener(new OutdoorThermometerClickListener(this));

    }

    /**
     * Copies a station-settings response into the fields and refreshes every preference; called
     * with the cached settings and with a fresh response.
     */
    final void setupPreferencesFromDaldeVio(WeatherGetResponse response) {
        name = response.getName();
        String cityName = response.getLocation();
        // A city is built only when both coordinates exist and both strings are neither null nor
        // "null"; otherwise any earlier city stays.
        if (response.getLat() != null && response.getLon() != null && isStringNotNull(response.getCountry()) && isStringNotNull(response.getLocation())) {
            city = new GeoLoc();
            city.setLatLng(response.getLat(), response.getLon());
            city.setName(response.getLocation());
            city.setAsciiName(response.getLocation());
            city.setCountryCode(response.getCountry());
        }

        // The exact point carries only coordinates; no names or country are set on it here.
        if (response.getExactLat() != null && response.getExactLng() != null) {
            exact = new GeoLoc();
            exact.setLatLng(response.getExactLat(), response.getExactLng());
            Log.d(TAG, "ex_lat: " + exact.getLat() + " ex_lon:" + exact.getLng());
        }


        // Only the exact text "yes" counts as shared; any other value leaves isShared false.
        String sharing = response.getSharing();
        isShared = false;
        if (sharing.equals("yes")) {
            isShared = true;
        }
        // The int[] overload drops ids with no local thermometer, e.g. server ids {3, 9} with only
        // 3 present locally give one device.
        int[] temp = response.getShared_thermometers();
        int outsideThermometerId = response.getOutside_thermometer();
        // Stored before the outdoor list is built, which keeps it only if it is among the shared
        // thermometers and otherwise replaces it.
        setOutdoorThermometer(outsideThermometerId);


        sharedThermometers = getThermometers(temp);

        setupWeatherSharingPreference(isShared);
        setupNameSharingPreference(name);
        // Passes the raw location text; setupLocationListPreference URI-decodes it for the
        // summary.
        setupLocationListPreference(cityName);
        setupThermometerSharingPreference(sharedThermometers);
        setupOutdoorThermometerSharingPreference(sharedThermometers);
    }

    /**
     * Used after restoring state; the city summary is only set when a city was restored.
     */
    private void setupPreferences() {
        setupWeatherSharingPreference(isShared);
        setupNameSharingPreference(name);
        if (city != null)
            setupLocationListPreference(getCityName());
        // Builds the outdoor choices from tsp's current selection rather than from
        // sharedThermometers.
        setupOutdoorThermometerSharingPreference(getThermometers(tsp.getSelectedIds()));


    }

    /**
     * A null list leaves the preference untouched; the summary is the count plus a label, e.g. two
     * devices give "2 " followed by sw_shared.
     */
    final void setupThermometerSharingPreference(List<DaldeVioDevice> devices) {
        if (devices != null) {
            ThermometerMultiSelectPreference selectedPref = (ThermometerMultiSelectPreference) findPreference("sharedWeatherThermometer");
            selectedPref.setSelectedDevices(devices);
            selectedPref.setSummary(devices.size() + " " + getString(R.string.sw_shared));
        }
    }

    /**
     * Resolves ids in order, skipping any id with no matching local thermometer.
     */
    private ArrayList<DaldeVioDevice> getThermometers(int[] ids) {
        ArrayList<DaldeVioDevice> selectedDevices = new ArrayList<DaldeVioDevice>();
        for (int id : ids) {
            DaldeVioDevice device = getThermometer(id);
            if (device != null)
                selectedDevices.add(device);
        }
        return selectedDevices;
    }

    /**
     * Resolves ids in order and keeps every position, adding null where no thermometer matches.
     */
    private ArrayList<DaldeVioDevice> getThermometers(List<Integer> ids) {
        ArrayList<DaldeVioDevice> selectedDevices = new ArrayList<DaldeVioDevice>();
        for (int id : ids) {
            DaldeVioDevice device = getThermometer(id);
            selectedDevices.add(device);
        }
        return selectedDevices;
    }

    /**
     * Names come back index-aligned with the list so they pair with the values from
     * IntegerListToStringArray.
     */
    private String[] getThermometerNames(ArrayList<DaldeVioDevice> ids) {
        String[] names = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            names[i] = ids.get(i).getName();
        }
        return names;
    }

    /**
     * Rebuilds the outdoor choices from the given shared list and picks the selection: the stored
     * outdoor id if it is among them, else the first shared device, else -1. Example: shared ids
     * [4, 7] with stored id 9 gives 4, summary name of device 4, and outdoorThermometer becomes 4;
     * stored id 7 stays 7; an empty list gives -1 and the not-set summary.
     */
    final void setupOutdoorThermometerSharingPreference(List<DaldeVioDevice> shared) {
        Log.d(TAG, shared.size() + " size");
        ThermometerSelectPreference osp = (ThermometerSelectPreference) findPreference("sharedWeatherOutsideThermometer");
        // since shared thermometers are loaded earlier, discard selected thermometer if it wasn't selected
        ArrayList<Integer> ids = getDeviceIds(shared);
        int outId = getOutdoorThermometer();
        if (shared == null || shared.isEmpty()) {
            outId = -1;
        }
        String[] thermos = IntegerListToStringArray(ids);
        // Names are looked up from the same ids so entries and entry values line up index for
        // index.
        String[] thermoNames = getThermometerNames(getThermometers(ids));

        boolean found = false;
        for (int check : ids) {
            if (check == outId) found = true;
        }
        if (!found) {
            if (shared == null || shared.isEmpty()) outId = -1;
            else outId = shared.get(0).getId();
        }
        String summary;
        // Negative means nothing to show, so the not-set text is used instead of a device name.
        if (outId < 0) summary = getString(R.string.sw_not_set_thermometer);
        else
            summary = getThermometer(outId).getName();

        Log.d(TAG, " showing shared thermometers = " + shared + " ");
        osp.setDevices(shared);
        osp.setSummary(summary);
        osp.setEntries(thermoNames);
        osp.setEntryValues(thermos);
        // Writes the chosen id back only when it matches a shared device; with an empty list the
        // loop does not run and outdoorThermometer keeps its previous value.
        for (int i = 0; i < shared.size(); i++) {
            Log.d(TAG, shared.get(i).getId() + " " + outId);
            if (shared.get(i).getId() == outId) {
                osp.setSelectedDevice(shared.get(i));
                setOutdoorThermometer(shared.get(i).getId());
            }
        }
    }

    /**
     * Collects ids in list order, skipping null devices.
     */
    private ArrayList<Integer> getDeviceIds(List<DaldeVioDevice> daldeVioDevices) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (DaldeVioDevice device : daldeVioDevices) {
            if (device != null)
                ids.add(device.getId());
        }

        return ids;
    }

    final int getOutdoorThermometer() {
        return outdoorThermometer;
    }

    final void setOutdoorThermometer(Integer id) {
        outdoorThermometer = id;
    }

    /**
     * Builds a fresh list on every call; the click listeners use it to tell whether any
     * thermometers are connected.
     */
    final ArrayList<DaldeVioDevice> retrieveThermometers() {
        ArrayList<DaldeVioDevice> list = new ArrayList<DaldeVioDevice>();
        for (DaldeVioDevice device : DaldeVioApplication.getInstance().getDevices()) {
            if (device.getDeviceType() == DeviceType.Thermometer)
                list.add(device);
        }
        return list;
    }

    public ArrayList<DaldeVioDevice> getThermometers() {
        return thermometers;
    }

    /**
     * Linear search over the loaded thermometers; null when no id matches.
     */
    private DaldeVioDevice getThermometer(int id) {
        for (DaldeVioDevice thermo : getThermometers()) {
            if (thermo.getId() == id) return thermo;
        }
        return null;
    }


    /**
     * Uri.decode turns percent-escapes into characters, e.g. "Den%20Haag" shows as "Den Haag".
     */
    final void setupLocationListPreference(String city) {
        Preference loc = findPreference("sharedWeatherLocation");
        loc.setSummary((Uri.decode(city)));

    }

    @SuppressWarnings("deprecation")
    private void showLocationList() {
        // Lists locationList by name and preselects the entry equal to city; indexOf gives -1 when
        // city is absent, which leaves no item checked.
        AlertDialog.Builder ldialog = new AlertDialog.Builder(getActivity());
        ldialog.setTitle(R.string.prefs_sw_location);
        String[] cities = new String[locationList.size()];

        for (int i = 0; i < locationList.size(); i++) {
            // The ASCII name is preferred; the plain name is the fallback when it is null.
            String cityName = locationList.get(i).getAsciiName();
            if (cityName == null) {
                cityName = locationList.get(i).getName();
            }
            cities[i] = cityName;
        }
        ldialog.setNegativeButton(R.string.dialog_cancel, new CancelClickListener(this));
        ldialog.setSingleChoiceItems(cities, locationList.indexOf(city),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int selected) {
                        Log.d(TAG, "Selected: " + selected + " - " + locationList.get(selected));
                        // update city here
                        dialog.dismiss();
                        // Replaces city with the picked entry, refreshes the summary and enables
                        // saving.
                        city = locationList.get(selected);
                        setupLocationListPreference(city.getAsciiName());
                        settingsChanged();
                    }
                }
        );
        // Kept in the field so onStop can dismiss it.
        dialog = ldialog.create();
        dialog.show();

    }

    final void setupNameSharingPreference(String name) {
        HWEditTextPreference et = (HWEditTextPreference) findPreference("sharedWeatherName");
        // Caps the typed name at 12 characters; summary and edit text both show the current name.
        et.setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        et.setSummary(name);
        et.setText(name);
    }

    final void setupWeatherSharingPreference(boolean shared) {
        CheckBoxPreference sharePref = (CheckBoxPreference) findPreference("sharedWeatherSwitch");
        sharePref.setChecked(shared);
    }

    /**
     * Turns ids into the string entry values, e.g. [4, 7] gives {"4", "7"}.
     */
    private String[] IntegerListToStringArray(ArrayList<Integer> list) {
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i).toString();
        }
        return strings;
    }

    /**
     * Result of validatePreferences; reason holds every failure message, each preceded by a
     * newline.
     */
    private class Validity {
        boolean isValid;
        String reason;

        public Validity(boolean valid, String reason) {
            this.reason = reason;
            this.isValid = valid;
        }

        public String getReason() {
            return reason;
        }
    }

    /**
     * Checks every rule and collects each failure rather than stopping at the first, so the dialog
     * lists all problems at once.
     */
    private Validity validatePreferences() {
        String reason = "";
        boolean validity = true;
        // at least one thermometer is shared
        // outside thermometer is set
        // outside thermometer is shared
        if (tsp.getSelectedIds().isEmpty()) {
            validity = false;
            reason = addReason(reason, getActivity().getString(R.string.you_have_not_selected_any_thermometers_to_share));

        }
        // setupOutdoorThermometerSharingPreference yields -1 when nothing is shared, which lands
        // here.
        if (outdoorThermometer < 0) {
            validity = false;
            reason = addReason(reason, getActivity().getString(R.string.you_have_not_selected_an_outdoor_thermometer));

        }
        // contains autoboxes the int, so it matches by value against the selected ids.
        if (!tsp.getSelectedIds().contains(outdoorThermometer)) {
            validity = false;
            reason = addReason(reason, getActivity().getString(R.string.your_outdoor_thermometer_not_shared));
        }

        // A null name and an empty name are both rejected with the same message.
        if (name == null) {
            validity = false;
            reason = addReason(reason, getActivity().getString(R.string.you_have_not_specified_a_weatherstation_name));
        } else if (name.equals("")) {
            reason = addReason(reason, getActivity().getString(R.string.you_have_not_specified_a_weatherstation_name));
            validity = false;
        }
        if (city == null) {
            validity = false;
            reason = addReason(reason, getActivity().getString(R.string.you_have_not_specified_your_location));
        }
        // The exact point matters only when exact sharing is on; a point at 0,0 counts as unset,
        // matching the 0 defaults onActivityResult uses for missing extras.
        if (isExactShared && exact == null) {
            validity = false;
            reason = addReason(reason, getActivity().getString(R.string.you_have_not_specified_your_location));
        } else if (isExactShared && (exact.getLat() == 0 && exact.getLng() == 0)) {
            reason = addReason(reason, getActivity().getString(R.string.you_have_not_specified_your_location));
            validity = false;
        }
        return new Validity(validity, reason);
    }

    /**
     * Appends a newline before each message, so two additions to "" give "\nA\nB".
     */
    private String addReason(String reason, String addition) {
        reason += "\n";
        reason += addition;
        return reason;
    }

    /**
     * Valid input starts the save; otherwise a non-cancelable dialog shows the reasons and its OK
     * button only closes it.
     */
    private void saveLocalAttributesToDaldeVio() {
        Validity validity = validatePreferences();
        if (validity.isValid) {
            pushLocalAttributesToDaldeVio();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(validity.getReason())
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            return;
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void pushLocalAttributesToDaldeVio() {
        // Disabling and retitling the save item before starting the task keeps it from being
        // tapped again while the save runs.
        saveText = getString(R.string.saving) + "...";
        canSave = false;
        getActivity().supportInvalidateOptionsMenu();
        // city is non-null here because validation rejects a missing city.
        Log.d(TAG, "GeoLoc: " + city.toString());
        new SaveTask(this).execute(new Void[0]);
    }

    /**
     * Rebuilt after each supportInvalidateOptionsMenu, so the save item reflects canSave and
     * saveText at that moment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.save_menu, menu);
        menu.findItem(R.id.menu_save).setEnabled(canSave);
        if (saveText != null) {
            menu.findItem(R.id.menu_save).setTitle(saveText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled; the call still falls through to the superclass.
        if (item.getItemId() == R.id.menu_save) {
            saveLocalAttributesToDaldeVio();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Null when no city is set; getLng below follows the same rule.
     */
    public Double getLat() {
        if (city == null) return  null;
        return city.getLat();
    }

    public Double getLng() {
        if (city == null) return  null;
        return city.getLng();
    }

    /**
     * Prefers the ASCII name and falls back to the plain name when it is null or empty; needs a
     * non-null city.
     */
    public String getCityName() {
        String name;
        name = city.getAsciiName();
        if (name == null) {
            name = city.getName();
        } else if (name.equals("")) {
            name = city.getName();
        }
        return name;
    }

    public String getCountryCode() {
        return city.getCountryCode();
    }

    /**
     * False for null and for the literal four-letter text "null"; any other string, including
     * empty, gives true.
     */
    private boolean isStringNotNull(String string) {
        if (string == null) {
            return false;
        } else return !string.equals("null");
    }


    /**
     * No contextual actions are handled, so false is returned for every type.
     */
    @Override
    public boolean onContextActionClicked(ActionModeCallback.ActionType type, Object contextual, Preference preference) {
        return false;
    }

    /**
     * Marks unsaved changes and rebuilds the menu so the save item becomes enabled.
     */
    final void settingsChanged() {
        Log.d(TAG, "Settings changed");
        canSave = true;
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Writes the keys onActivityCreated reads back; the city fields are written only when a city
     * exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "the bundle: " + outState);
        outState.putString("nl.daldevio.android.sharedweather_preferences_stationname", name);
        outState.putBoolean("nl.daldevio.android.sharedweather_preferences_isshared", isShared);

        if (tsp != null)
            outState.putIntegerArrayList("nl.daldevio.android.sharedweather_preferences_selected_thermometers", (ArrayList<Integer>) tsp.getSelectedIds());

        outState.putInt("nl.daldevio.android.sharedweather_preferences_outdoorthermometer", outdoorThermometer);

        if (city != null) {
            outState.putDouble("nl.daldevio.android.sharedweather_preferences_lat", getLat());
            outState.putDouble("nl.daldevio.android.sharedweather_preferences_lng", getLng());
            outState.putString("nl.daldevio.android.sharedweather_preferences_cityname", getCityName());
            outState.putString("nl.daldevio.android.sharedweather_preferences_countrycode", getCountryCode());
        }

        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStop() {
        // Both dialogs are closed when the fragment stops; passing 0, 0 hides the progress dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        updateProgressDialog(0, 0);
        super.onStop();
    }

    protected void updateProgressDialog(int title, int message) {
        updateProgressDialog(title, message, false);
    }

    /**
     * Non-zero title and message show or update the dialog, creating it on first use; any zero
     * hides it and clears the field, but only if it was showing.
     */
    protected void updateProgressDialog(int title, int message, boolean cancelable) {
        if (title != 0 && message != 0) {

            if (progress == null) {
                progress = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
                progress.setCancelable(false);
            }

            progress.setCancelable(cancelable);

            progress.setTitle(title);
            progress.setMessage(getActivity().getString(message));

            progress.show();
        } else {
            if (progress != null) {
                if (progress.isShowing()) {
                    progress.dismiss();
                    progress = null;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQ_LOCATION carrying data are used; missing coordinate extras default
        // to 0.
        if (requestCode == REQ_LOCATION && data != null) {
            Log.d(TAG, "location found ");
            isExactShared = data.getBooleanExtra("nl.daldevio.android.weather.isexactshared", false);
            Log.d(TAG, "exact shared: " + isExactShared);

            double latitude = data.getDoubleExtra("nl.daldevio.android.weather.exactlat", 0);
            double longitude = data.getDoubleExtra("nl.daldevio.android.weather.exactlng", 0);
            String asciiname = data.getStringExtra("nl.daldevio.android.weather.exactasciiname");
            String name = data.getStringExtra("nl.daldevio.android.weather.exactname");
            String countrycode = data.getStringExtra("nl.daldevio.android.weather.exactcountrycode");

            // Both exact and city are replaced wholesale from the extras, using the same keys
            // LocationClickListener sends.
            exact = new GeoLoc(latitude, longitude, asciiname, countrycode);
            exact.setName(name);

            Log.d(TAG, "location found onactivity result " + exact);

            latitude = data.getDoubleExtra("nl.daldevio.android.weather.citylat", 0);
            longitude = data.getDoubleExtra("nl.daldevio.android.weather.citylng", 0);
            asciiname = data.getStringExtra("nl.daldevio.android.weather.cityasciiname");
            name = data.getStringExtra("nl.daldevio.android.weather.cityname");
            countrycode = data.getStringExtra("nl.daldevio.android.weather.citycountrycode");

            city = new GeoLoc(latitude, longitude, asciiname, countrycode);
            city.setName(name);

            Log.d(TAG, "location found onactivity result " + city);

            // The summary shows the new city and saving becomes possible.
            setupLocationListPreference(city.getAsciiName());
            settingsChanged();
        }
    }

    /**
     * Returns false so the preference does not store the value itself; the fragment sets the
     * checkbox state directly.
     */
    static final class SharingChangeListener implements Preference.OnPreferenceChangeListener {
        final SharedWeatherPreferencesFragment fragment;

        SharingChangeListener(SharedWeatherPreferencesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            fragment.settingsChanged();
            fragment.isShared = (Boolean) newValue;
            fragment.setupWeatherSharingPreference(fragment.isShared);
            return false;
        }
    }

    /**
     * Because returning false stops the preference from storing the value, the name is written to
     * shared preferences here; commit writes synchronously.
     */
    static final class NameChangeListener implements Preference.OnPreferenceChangeListener {
        final SharedWeatherPreferencesFragment fragment;

        NameChangeListener(SharedWeatherPreferencesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            fragment.settingsChanged();
            SharedPreferences.Editor prefEdit = fragment.getPreferenceScreen().getSharedPreferences().edit();
            fragment.name = (String) newValue;
            prefEdit.putString(preference.getKey(), fragment.name);
            prefEdit.commit();
            fragment.setupNameSharingPreference(fragment.name);
            return false;
        }
    }

    /**
     * If location services are off, offers to enable them; otherwise opens the location activity
     * with the current exact point and city as extras.
     */
    static final class LocationClickListener implements Preference.OnPreferenceClickListener {
        final SharedWeatherPreferencesFragment fragment;

        LocationClickListener(SharedWeatherPreferencesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (!LocationHelper.checkLocationServicesEnabled()) { //If location services are not enabled: offer to enable them
                LocationHelper.offerLocationServices(fragment.getActivity());
            } else {
                Intent intent = new Intent(fragment.getActivity(), SharedWeatherLocationActivity.class);
                Bundle data = new Bundle();
                // Exact extras are sent only when an exact point exists; city extras likewise only
                // when a city exists.
                if (fragment.exact != null) {
                    data.putBoolean("nl.daldevio.android.weather.isexactshared", fragment.isExactShared);
                    data.putDouble("nl.daldevio.android.weather.exactlat", fragment.exact.getLat());
                    data.putDouble("nl.daldevio.android.weather.exactlng", fragment.exact.getLng());
                    data.putString("nl.daldevio.android.weather.exactasciiname", fragment.exact.getAsciiName());
                    data.putString("nl.daldevio.android.weather.exactname", fragment.exact.getName());
                    data.putString("nl.daldevio.android.weather.exactcountrycode", fragment.exact.getCountryCode());
                }
                if (fragment.city != null) {
                    data.putBoolean("nl.daldevio.android.weather.iscityshared", true);
                    data.putDouble("nl.daldevio.android.weather.citylat", fragment.city.getLat());
                    data.putDouble("nl.daldevio.android.weather.citylng", fragment.city.getLng());
                    data.putString("nl.daldevio.android.weather.cityasciiname", fragment.city.getAsciiName());
                    data.putString("nl.daldevio.android.weather.cityname", fragment.city.getName());
                    data.putString("nl.daldevio.android.weather.citycountrycode", fragment.city.getCountryCode());
                }
                intent.putExtras(data);
                fragment.startActivityForResult(intent, fragment.REQ_LOCATION);
            }
            // True marks the click as handled in both branches.
            return true;
        }
    }

    /**
     * Reads tsp's selection rather than newValue; the shared summary and the outdoor choices are
     * built from the same ids.
     */
    static final class ThermometersChangeListener implements Preference.OnPreferenceChangeListener {
        final SharedWeatherPreferencesFragment fragment;

        ThermometersChangeListener(SharedWeatherPreferencesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            fragment.settingsChanged();
            List<Integer> selectedThermoemters = fragment.tsp.getSelectedIds();
            Log.d(SharedWeatherPreferencesFragment.TAG, "selectedThermoemters: " + selectedThermoemters);
            fragment.setupThermometerSharingPreference(SharedWeatherPreferencesFragment.thermometersOf(fragment, selectedThermoemters));
            fragment.setupOutdoorThermometerSharingPreference(SharedWeatherPreferencesFragment.thermometersOf(fragment, selectedThermoemters));
            return false;
        }
    }

    /**
     * With no thermometers, shows the offer-to-add dialog and consumes the click; otherwise
     * returns false so the default selection dialog opens.
     */
    static final class ThermometersClickListener implements Preference.OnPreferenceClickListener {
        final SharedWeatherPreferencesFragment fragment;

        ThermometersClickListener(SharedWeatherPreferencesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (fragment.retrieveThermometers() == null || fragment.retrieveThermometers().isEmpty()) //If no thermometers are connected
                SharedWeatherPreferenceFragmentHelper.getOfferAddThermometerDialog(fragment.getActivity()).show();
            else
                return false;
            return true;
        }
    }

    /**
     * newValue arrives as a DaldeVioDevice; its id is stored, then the outdoor list is rebuilt so
     * its summary shows the new choice.
     */
    static final class OutdoorThermometerChangeListener implements Preference.OnPreferenceChangeListener {
        final SharedWeatherPreferencesFragment fragment;

        OutdoorThermometerChangeListener(SharedWeatherPreferencesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            fragment.settingsChanged();
            DaldeVioDevice thermo = (DaldeVioDevice) newValue;
            Log.d(SharedWeatherPreferencesFragment.TAG, "outdoor thermo change, new thermo is " + newValue);
            fragment.setOutdoorThermometer(thermo.getId());
            fragment.setupOutdoorThermometerSharingPreference(SharedWeatherPreferencesFragment.thermometersOf(fragment, fragment.tsp.getSelectedIds()));
            return false;
        }
    }

    /**
     * Blocks the outdoor dialog when no thermometers exist or none is selected for sharing,
     * showing a matching dialog instead; otherwise false lets the list open.
     */
    static final class OutdoorThermometerClickListener implements Preference.OnPreferenceClickListener {
        final SharedWeatherPreferencesFragment fragment;

        OutdoorThermometerClickListener(SharedWeatherPreferencesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (fragment.retrieveThermometers() == null || fragment.retrieveThermometers().isEmpty()) { //If no thermometers are connected
                SharedWeatherPreferenceFragmentHelper.getOfferAddThermometerDialog(fragment.getActivity()).show();
                return true;
            }
            fragment.tsp.getSelectedIds();
            if (fragment.tsp.getSelectedIds().isEmpty()) {
                offerThermometerSharing();
                return true;
            }
            return false;
        }

        /**
         * Non-cancelable dialog asking the user to select shared thermometers first.
         */
        public void offerThermometerSharing() {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.sw_please_add_shared_thermometers_dialog_title);
            builder.setMessage(fragment.getResources().getString(R.string.sw_please_add_shared_thermometers));
            builder.setCancelable(false);
            builder.setPositiveButton(fragment.getString(android.R.string.ok), new OfferSharingDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Only closes the dialog it belongs to.
     */
    static final class CancelClickListener implements DialogInterface.OnClickListener {
        final SharedWeatherPreferencesFragment fragment;

        CancelClickListener(SharedWeatherPreferencesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Runs the save requests one after another off the main thread; each execute blocks until its
     * response.
     */
    static final class SaveTask extends AsyncTask<Void, Integer, Boolean> {
        final SharedWeatherPreferencesFragment fragment;

        SaveTask(SharedWeatherPreferencesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            fragment.updateProgressDialog(R.string.sw_saving_dialog_title, R.string.sw_saving_dialog_message_setsharing);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Any IOException outside the availability loop ends here with null, which
            // onPostExecute reports as the failed-to-update toast.
            try {
                /* SET SHARING */
                new WeatherSetSharingRequest(fragment.connectionInfo,
                        fragment.name, fragment.isShared, fragment.isExactShared).execute();

                /* SET LOCATION */
                publishProgress(R.string.sw_saving_dialog_message_setlocation);

                new WeatherSetLocationRequest(fragment.connectionInfo,
                        fragment.getLat(), fragment.getLng(), fragment.getCityName(), fragment.getCountryCode()).execute();
                /* SET EXACT LOCATION */
                if (fragment.exact != null)
                    new SetExactLocationRequest(fragment.connectionInfo,
                            fragment.exact.getLat(), fragment.exact.getLng()).execute();

                /* SET THERMOMETERS */
                publishProgress(R.string.sw_saving_dialog_message_setthermometers);
                boolean isSelected, isOutdoor;
                // One request per local thermometer, so unselected ones are explicitly sent as not
                // shared.
                for (DaldeVioDevice device : fragment.getThermometers()) {
                    int deviceId = device.getId();
                    isSelected = false;
                    for (Integer id : fragment.tsp.getSelectedIds())
                        if (device.getId() == id) {
                            isSelected = true;
                            break;
                        }

                    // At most one device matches the stored outdoor id.
                    isOutdoor = device.getId() == fragment.getOutdoorThermometer();
                    Log.d(SharedWeatherPreferencesFragment.TAG, deviceId + " | " + isOutdoor);
                    new WeatherSetThermometersRequest(fragment.connectionInfo, deviceId, isSelected, isOutdoor).execute();
                }

                /* FINALIZE */
                publishProgress(R.string.sw_saving_dialog_message_finalizing);
                new WeatherPostRequest(fragment.connectionInfo).execute();

                /* CHECK AVAILABILITY */
                publishProgress(R.string.sw_saving_dialog_message_check_availability);
                // The serial from the handshake identifies this station in the availability check.
                String serial = DaldeVioApplication.getInstance().getHandshakeInformation().getSerial();

                // Up to five attempts with a 5 s sleep after each failed one except the last, so
                // about 20 s of waiting before returning false.
                for (int i = 0; i < 5; i++) {
                    try {
                        int weatherStationId =
                                new WeatherSerialRequest(fragment.connectionInfo, serial).execute().getId();
                        Log.d(SharedWeatherPreferencesFragment.TAG, "succeeded in " + (i + 1) + " try. Your weatherstation id is " + weatherStationId);
                        // A shared station's id is remembered; an unshared one is removed from the
                        // favorites.
                        if (fragment.isShared)
                            WeatherStationHelper.setMyWeatherStationID(weatherStationId);
                        if (!fragment.isShared)
                            FavoritesHelper.removeFavorite(DaldeVioApplication.getInstance(), weatherStationId);

                        //Get weatherstation settings
                        WeatherStationHelper.setMyWeatherStationSettings(new WeatherGetRequest(fragment.connectionInfo).execute());
                        // Success also refreshes the cached settings that onActivityCreated reads
                        // on the next visit.
                        return true;
                    } catch (IOException ioex) {
                        if (i < 4) {
                            Log.d(SharedWeatherPreferencesFragment.TAG, i + ": Could not retrieve a valid response for obtaining a weatherserial.");
                            try {
                                // An interrupted sleep is ignored and the next attempt follows at
                                // once.
                                Thread.sleep(5000);
                            } catch (InterruptedException iex) {
                            }
                        } else {
                            Log.d(SharedWeatherPreferencesFragment.TAG, DaldeVioApplication.getInstance().getString(R.string.no_valid_response_the_api_could_be_offline));
                            return false;
                        }
                    }
                }
            }catch (IOException e){
            }
            // Reached only after an IOException outside the availability loop.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is a message string id; updates are skipped while the fragment is not
            // visible.
            if (fragment.isVisible())
                fragment.updateProgressDialog(R.string.sw_saving_dialog_title, values[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Three outcomes: null for a failed request, true for success, false when every
            // availability attempt failed. Toasts use the application context so they show even if
            // the fragment is gone.
            if (fragment.isVisible())
                fragment.updateProgressDialog(0, 0);
            DaldeVioApplication application = DaldeVioApplication.getInstance();
            if (result == null)
                Toast.makeText(application,
                        application.getString(R.string.failed_to_update_the_daldevio_could_be_offline), Toast.LENGTH_LONG).show();
            else if (result)
                Toast.makeText(application,
                        application.getString(R.string.done_your_weatherstation_is_now_saved), Toast.LENGTH_LONG).show();
            else if (!result)
                Toast.makeText(application,
                        application.getString(R.string.no_valid_response_the_api_could_be_offline), Toast.LENGTH_LONG).show();

            // Restores the save title only while visible; canSave stays false until the next
            // change.
            if (fragment.isVisible()) {
                fragment.saveText = application.getString(R.string.save);
                fragment.getActivity().supportInvalidateOptionsMenu();
            }
        }
    }
}
