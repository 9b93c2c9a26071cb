/*
 * Holds the preference logic shared by the weather station add and edit screens. setupPreferences
 * inflates the XML, keeps each keyed preference in preferenceMap and builds the retry row.
 * refreshPreferences then shows or hides groups, either putting them back from the map or removing
 * them. The choice depends on whether sensors are loaded, whether the parcel has a paired address
 * and whether importing is enabled. Pairing results arrive in onCodeResult and store the learned
 * code in the parcel. Sensor fetches run as a DeviceActionTask and arrive in onResult, which names
 * each meter before the refresh. The owning fragment is told of changes through the
 * DeviceUpdateListener.
 */
package nl.daldevio.android.device.weatherstation;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.code.CodeListener;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.ProgressHelper;
import nl.daldevio.android.device.energylink.EnergyLinkSetupPresenter;
import nl.daldevio.android.preference.LoadingPreference;
import nl.daldevio.library.device.MeterDevice;
import nl.daldevio.library.device.WeatherStation;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.weatherstation.WeatherStationGetSensorsRequest;
import nl.daldevio.library.io.request.device.weatherstation.WeatherStationSensors;
import nl.daldevio.library.io.response.CodeResponse;
import nl.daldevio.library.weatherstation.WeatherStationMeter;

public final class WeatherStationPrefHelper extends ProgressHelper implements CodeListener, DeviceActionListener 
{
    /**
     * Keys of preferences declared in the XML; the same strings index preferenceMap.
     */
    private final String connectKey = "connect_pref";
    private final String pairKey = "pair_pref";
    private final String selectSensorSumKey = "select_sensor_sum";
    private final String sensorCategoryKey = "sensor_cat_pref";
    private final String alreadyConnectedKey = "sensor_already_connected_pref";
    private final String saveKey = "save_pref";

    private PreferenceCategory connectCategory;
    private Preference pairPreference;
    private Preference selectSensorSum;
    private PreferenceCategory sensorCategory;
    /**
     * Package-visible so the click listeners can reach the fragment's activity and strings.
     */
    PreferenceFragmentCompat fragment;
    private PreferenceCategory alreadyConnectedCategory;
    private PreferenceCategory saveCategory;

    static String tag = "WeatherStationPrefHelper";

    /**
     * removePreferences only detaches preferences from the screen; addPreferences restores them
     * from this map.
     */
    private HashMap<String, Preference> preferenceMap = new HashMap<>();
    protected Boolean sensorsLoaded = false;
    private LoadingPreference loadingPreference;
    private Preference retryPreference;

    /**
     * True on the add screen. When false, every refresh removes the pair and connect preferences.
     */
    private boolean importOnSave = false;

    DeviceParcel parcel;

    EnergyLinkSetupPresenter.DeviceUpdateListener listener;

    private boolean paired = false;

    /**
     * Null means no sensors are loaded, and refreshPreferences then hides all four sensor groups.
     */
    WeatherStationSensors sensors = null;

    public WeatherStationPrefHelper(PreferenceFragmentCompat fragment, EnergyLinkSetupPresenter.DeviceUpdateListener listener, DeviceParcel parcel)
    {
        this.fragment = fragment;
        this.parcel = parcel;
        this.listener = listener;
    }

    public final void setupPreferences()
    {
        fragment.addPreferencesFromResource(R.xml.weatherstation_add_prefs);

        connectCategory = (PreferenceCategory) fragment.getPreferenceScreen().findPreference(connectKey);
        pairPreference = fragment.getPreferenceScreen().findPreference(pairKey);
        pairPreference.setOnPreferenceClickListener(new PairPreferenceClickListener(this));

        // The retry row is not in the XML; it is added to the screen only after a failed fetch.
        retryPreference = new Preference(fragment.getActivity());
        retryPreference.setTitle(R.string.dialog_retry);
        retryPreference.setIcon(R.drawable.ic_action_refresh);
        retryPreference.setOnPreferenceClickListener(new RetrySensorsClickListener(this));

        selectSensorSum = fragment.getPreferenceScreen().findPreference(selectSensorSumKey);
        sensorCategory = (PreferenceCategory) fragment.getPreferenceScreen().findPreference(sensorCategoryKey);
        alreadyConnectedCategory = (PreferenceCategory) fragment.getPreferenceScreen().findPreference(alreadyConnectedKey);
        saveCategory = (PreferenceCategory) fragment.getPreferenceScreen().findPreference(saveKey);

        // Without these references, a preference removed from the screen could not be added back.
        // refreshPreferences uses pairPreference unconditionally, so this setup must run before
        // it.
        preferenceMap.put(connectKey, connectCategory);
        preferenceMap.put(pairKey, pairPreference);
        preferenceMap.put(selectSensorSumKey, selectSensorSum);
        preferenceMap.put(sensorCategoryKey, sensorCategory);
        preferenceMap.put(alreadyConnectedKey, alreadyConnectedCategory);
        preferenceMap.put(saveKey, saveCategory);

        // The groups are refreshed at once so they match the current sensors and parcel.
        refreshPreferences();
    }

    public final void refreshPreferences()
    {
        if(sensors != null)
        {
            // With sensors loaded, the four sensor-related groups are put back before their
            // contents are rebuilt.
            addPreferences(fragment, new String[] {sensorCategoryKey, alreadyConnectedKey, saveKey, selectSensorSumKey});

            // Both groups are emptied first, so repeated refreshes do not duplicate rows.
            alreadyConnectedCategory.removeAll();
            sensorCategory.removeAll();

            ArrayList<WeatherStationMeter> alreadyConnected = sensors.getConnectedMeters();
            for (WeatherStationMeter m : alreadyConnected) 
            {
                Preference preference = new Preference(fragment.getActivity());
                preference.setSummary(m.getName());
                preference.setIcon(MeterIcon.getIconResource(m.getType()));
                alreadyConnectedCategory.addPreference(preference);

                addPreferences(fragment, new String[] {alreadyConnectedKey});
            }
            if (alreadyConnected.isEmpty()) 
            {
                Preference preference = new Preference(fragment.getActivity());
                preference.setSummary(R.string.no_meter_connected_yet);
                alreadyConnectedCategory.addPreference(preference);

                removePreferences(fragment, new String[] {alreadyConnectedKey});
            }

            ArrayList<WeatherStationMeter> notConnected = sensors.getNotConnectedMeters();
            for (WeatherStationMeter meter : notConnected) 
            {
                CheckBoxPreference preference = new CheckBoxPreference(fragment.getActivity());
                preference.setTitle(meter.getName());
                preference.setIcon(MeterIcon.getIconResource(meter.getType()));
                // Each checkbox is tied to its own meter through a MeterPreferenceChangeListener.
                preference.setOnPreferenceChangeListener(new MeterPreferenceChangeListener(this, meter));
                // Meters already marked for import start checked, so a rebuild after a restore
                // keeps the earlier choices.
                if (meter.willBeImported()) 
                {
                    preference.setDefaultValue(true);
                    preference.setChecked(true);
                }
                sensorCategory.addPreference(preference);
            }
            // An empty not-connected list shows one explanatory row instead of checkboxes.
            if (notConnected.isEmpty()) 
            {
                Preference preference = new Preference(fragment.getActivity());
                preference.setSummary(R.string.wd_no_new_meters);
                sensorCategory.addPreference(preference);
            }

        }
        else
        {
            removePreferences(fragment, new String[] {sensorCategoryKey, alreadyConnectedKey, saveKey, selectSensorSumKey});
        }

        // A non-empty address means pairing has succeeded, so the row offers to pair again and
        // shows the learned code.
        if(parcel.getAddress() != null && ! parcel.getAddress().equals(""))
        {
            pairPreference.setTitle(R.string.pref_weather_station_pair_again);
            pairPreference.setSummary(parcel.getAddress());
        }
        else
        {
            pairPreference.setTitle(R.string.pref_weather_station_pair);
            pairPreference.setSummary(R.string.wd_pair_sum);
        }

        if (!importOnSave) 
        {
            // On the edit screen, pairing is never offered.
            removePreferences(fragment, new String[] {pairKey, connectKey});
        }
    }

    private static void removePreferences(PreferenceFragmentCompat fragment, String[] prefList)
    {
        for (String key : prefList)
        {
            // Only present keys are removed, so repeated calls are harmless.
            if(fragment.getPreferenceScreen().findPreference(key) != null)
            {
                fragment.getPreferenceScreen().removePreference(fragment.getPreferenceScreen().findPreference(key));
            }
        }
    }

    private void addPreferences(PreferenceFragmentCompat fragment, String[]prefList)
    {
        for (String key : prefList)
        {
            // Only missing keys are added, so a preference never appears twice on the screen.
            if(fragment.getPreferenceScreen().findPreference(key) == null)
            {
                fragment.getPreferenceScreen().addPreference(preferenceMap.get(key));
            }
        }
    }

    public final void setParcel(DeviceParcel newParcel)
    {
        parcel = newParcel;
    }

    @Override
    public final void onCodeResult(CodeRequest.RequestType reqType, TaskResult status, CodeResponse response)
    {
        if (status == TaskResult.Success) 
        {
            // Success stores the learned code as the parcel address. On the add screen this
            // enables saving and changes the pair row's title.
            parcel.setAddress(response.getCode());
            Toast.makeText(DaldeVioApplication.getInstance(), R.string.wd_pair_success, Toast.LENGTH_SHORT).show();
        }
        else 
        {
            // Failure clears the address, so an earlier pairing is dropped and saving is disabled
            // again.
            parcel.setAddress("");
            Toast.makeText(DaldeVioApplication.getInstance(), R.string.wd_pair_failed, Toast.LENGTH_SHORT).show();
        }
        // The fragment may have lost its activity while the request ran. The parcel and toast
        // still update, but the listener and screen refresh are skipped.
        if(fragment != null && fragment.getActivity() != null)
        {
            showProgress(fragment.getActivity(), null, null);
            if(listener != null)
            {
                listener.onDeviceUpdated();
            }
            refreshPreferences();
        }
    }

    public final void startSensorFetch(WeatherStation station)
    {
        loadingPreference = new LoadingPreference(fragment.getActivity());
        loadingPreference.setTitle(R.string.loading);
        // A loading row stands in for any retry row while the request runs; onResult removes it
        // again.
        fragment.getPreferenceScreen().addPreference(loadingPreference);
        fragment.getPreferenceScreen().removePreference(retryPreference);

        if(fragment != null && fragment.getActivity() != null)
        {
            // Pairing is hidden during the fetch; onResult puts it back when importing is enabled.
            removePreferences(fragment, new String[] {pairKey, connectKey});
        }

        DaldeVioApplication application = DaldeVioApplication.getInstance();
        WeatherStationGetSensorsRequest request =
                new WeatherStationGetSensorsRequest(application.getConnectionInfo(), station);

        // The helper is the task's listener, so the result comes back to onResult below.
        DeviceActionTask gsTask = new DeviceActionTask(this, request);
        gsTask.execute();
    }

    @Override
    public final void onResult(DeviceActionRequest request, TaskResult status)
    {
        // Only sensor fetch results are handled; any other action result is ignored.
        if(request instanceof WeatherStationGetSensorsRequest)
        {
            if (status == TaskResult.Success)
            {
                WeatherStationGetSensorsRequest req = (WeatherStationGetSensorsRequest) request;
                sensors = req.getSensors();

                // tempCount counts every te meter in list order, including meters with an id. For
                // types te with an id, then wi, then te without an id, the last meter gets the
                // thermometer name followed by 2.
                int tempCount = 1;
                for (int i = 0; i < sensors.getWeatherStationMeters().size(); i++) 
                {
                    WeatherStationMeter meter = sensors.getWeatherStationMeters().get(i);

                    Integer id = meter.getId();
                    String meterType = meter.getType();

                    String name = "";
                    // A meter with an id takes the name of the meter device in the application
                    // list with a matching id. If several match, the last one wins; if none
                    // matches, the name stays empty.
                    if (id != null) 
                    {
                        // find meter in devices
                        for (DaldeVioDevice dev : DaldeVioApplication.getInstance().getDevices())
                        {
                            if(dev instanceof MeterDevice)
                            {
                                if (dev.getId() == id)
                                {
                                    name = dev.getName();
                                }
                            }
                        }
                    }
                    else
                    {
                        // A meter without an id gets a generic name from its type code; unknown
                        // codes keep an empty name.
                        if ("te".equals(meterType)) 
                        {
                            name = DaldeVioApplication.getInstance().getString(R.string.dev_thermometer) + " " + tempCount;
                        }
                        else if ("wi".equals(meterType)) 
                        {
                            name = DaldeVioApplication.getInstance().getString(R.string.dev_wind_meter);
                        }
                        else if ("ra".equals(meterType)) 
                        {
                            name = DaldeVioApplication.getInstance().getString(R.string.dev_rain_meter);
                        }
                        else if ("uv".equals(meterType)) 
                        {
                            name = DaldeVioApplication.getInstance().getString(R.string.dev_uv_meter);
                        }
                    }

                    meter.setName(name);
                    if ("te".equals(meter.getType())) 
                    {
                        tempCount++;
                    }
                }
                for(WeatherStationMeter sensor : sensors.getConnectedMeters())
                {
                    Log.d(tag, "alreadyConnected: " + sensor.getType() + " " + sensor.getCode());
                }
                for(WeatherStationMeter sensor : sensors.getNotConnectedMeters())
                {
                    Log.d(tag, "not connected: " + sensor.getType() + " " + sensor.getCode());
                }
                // The listener is called only on success, before the screen refresh below.
                listener.onDeviceUpdated();
            }
            else
            {
                if(fragment.getActivity() != null)
                {
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.wd_get_sensors_failed), Toast.LENGTH_LONG).show();
                }
                // A failed fetch leaves any earlier sensors in place and offers the retry row.
                fragment.getPreferenceScreen().addPreference(retryPreference);
            }

            // Rebuilding and removing the loading row happen only while the fragment still has an
            // activity.
            if(fragment != null && fragment.getActivity() != null)
            {
                refreshPreferences();

                if (importOnSave) 
                {
                    // On the add screen, the pair and connect rows hidden by startSensorFetch are
                    // put back.
                    addPreferences(fragment, new String[] {pairKey, connectKey});
                }
                fragment.getPreferenceScreen().removePreference(loadingPreference);
            }
        }
    }

    public final WeatherStationSensors getSensors2()
    {
        return sensors;
    }

    public final void setSensors(WeatherStationSensors sensors)
    {
        // Used on restore; the next refreshPreferences builds the sensor rows from these.
        this.sensors = sensors;
    }

    public final void setImportEnabled(boolean enabled)
    {
        importOnSave = enabled;
    }

    public final ArrayList<WeatherStationMeter> getMetersToImport()
    {
        // Sensors must be loaded first; with sensors null this call throws a NullPointerException.
        return sensors.getMetersToImport();
    }

    // Counts the known meter devices and weather stations
    static int countMeterDevices()
    {
        // Example: two meter devices, one weather station and one other device give a count of 3.
        int count = 0;
        for (DaldeVioDevice device : DaldeVioApplication.getInstance().getDevices())
        {
            if (!(device instanceof MeterDevice) && !(device instanceof WeatherStation))
            {
                continue;
            }
            count++;
        }
        return count;
    }

    int countMetersToImport()
    {
        // Has the same precondition as getMetersToImport: sensors must be loaded.
        return sensors.getMetersToImport().size();
    }

    FragmentActivity getHostActivity()
    {
        // Returns null once the fragment is detached from its activity.
        return fragment.getActivity();
    }

}
