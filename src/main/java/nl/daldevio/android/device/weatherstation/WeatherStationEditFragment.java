/*
 * Preference screen for an existing weather station that fetches the station's sensors and imports
 * the ones selected. It shares WeatherStationPrefHelper with the add screen but disables
 * importing, so the pair and connect preferences are hidden. On first creation the parcel is
 * filled from the station's name and code. After a configuration change, both the parcel and the
 * fetched sensors are restored, and the sensor fetch runs only when no sensors are known. Saving
 * runs a WeatherStationEditDelegate with the meters chosen for import; on success the returned
 * device is added to the application's list.
 */
package nl.daldevio.android.device.weatherstation;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceEditFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.energylink.EnergyLinkSetupPresenter;
import nl.daldevio.library.device.WeatherStation;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.DeviceEditRequest;
import nl.daldevio.library.io.request.device.weatherstation.WeatherStationEditDelegate;
import nl.daldevio.library.io.request.device.weatherstation.WeatherStationSensors;

public final class WeatherStationEditFragment extends AbstractDeviceEditFragment implements EnergyLinkSetupPresenter.DeviceUpdateListener
{
    private WeatherStation station;
    private WeatherStationPrefHelper prefHelper;
    private DeviceParcel parcel = new DeviceParcel();

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {

    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        prefHelper = new WeatherStationPrefHelper(this, this, parcel);
        prefHelper.setImportEnabled(false);
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        // The device held by the base class must be a WeatherStation; the cast throws otherwise.
        station = (WeatherStation) getDevice();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        getActivity().setTitle(getDevice().getName());

        if(savedInstanceState != null)
        {
            DeviceParcel newParcel = (DeviceParcel) DeviceParcel.fromBytes(savedInstanceState.getByteArray("nl.daldevio.state.bytes"));
            if (newParcel != null)
            {
                parcel = newParcel;
                prefHelper.setParcel(parcel);
            }
            // The key is missing if the helper did not exist when state was saved. A stored null
            // also restores no sensors, and the fetch below then runs again.
            if(savedInstanceState.containsKey("nl.daldevio.android.weatherstationsensors"))
            {
                WeatherStationSensors sensors = (WeatherStationSensors) savedInstanceState.getSerializable("nl.daldevio.android.weatherstationsensors");
                prefHelper.setSensors(sensors);
            }
        }
        else
        {
            // On first creation the parcel mirrors the station, so canSave sees its code as the
            // paired address.
            parcel.setName(station.getName());
            parcel.setAddress(station.getCode());
            prefHelper.setParcel(parcel);
        }
        prefHelper.refreshPreferences();
        // Skips the network fetch when restored sensors exist. Otherwise startSensorFetch shows a
        // loading row, and the result arrives in the helper's onResult.
        if(prefHelper.getSensors2() == null)
        {
            prefHelper.startSensorFetch(station);
        }
    }

    @Override
    protected final void populateViews()
    {
        prefHelper.setupPreferences();
    }

    @Override
    protected final boolean canSave()
    {
        // Save needs a non-empty address, loaded sensors and at least one meter checked for
        // import. For example, loaded sensors with an empty import list keep save disabled.
        return !"".equals(parcel.getAddress()) && prefHelper.getSensors2() != null && !prefHelper.getSensors2().getMetersToImport().isEmpty();
    }

    @Override
    protected final DeviceEditTask createEditTask()
    {
        DaldeVioApplication application = DaldeVioApplication.getInstance();
        // The delegate carries the station and the meters whose checkboxes are ticked.
        WeatherStationEditDelegate delegate = new WeatherStationEditDelegate(application.getConnectionInfo(), station, prefHelper.getMetersToImport());
        return new DeviceEditTask(this, delegate);
    }

    @Override
    public final void onDeviceEditCompleted(DeviceEditRequest request, TaskResult status)
    {
        if(status == TaskResult.Success)
        {
            // The request is the delegate created in createEditTask, so the cast holds for tasks
            // made here.
            WeatherStationEditDelegate delegate = (WeatherStationEditDelegate) request;
            DaldeVioDevice newDevice = delegate.getNewDevice();
            DaldeVioApplication.getInstance().getDevices().add(newDevice);
        }
        // The base handler runs for every status, after any new device has been stored.
        super.onDeviceEditCompleted(request, status);
    }

    @Override
    protected final String getProgressTitle()
    {
        return getString(R.string.import_weatherstation_title);
    }

    @Override
    protected final String getProgressMessage()
    {
        return getString(R.string.import_weatherstation_message);
    }

    @Override
    protected final String getSuccessMessage()
    {
        return getString(R.string.import_weatherstation_success);
    }

    @Override
    public final void onDeviceUpdated()
    {
        // Called by the helper after pairing or a sensor fetch, so the menu can check canSave
        // again.
        refreshOptionsMenu();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // State may be saved before onActivityCreated has created the helper; hence the checks.
        if(prefHelper != null)
        {
            outState.putSerializable("nl.daldevio.android.weatherstationsensors", prefHelper.getSensors2());
        }
        if(parcel != null)
        {
            outState.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
        }
        super.onSaveInstanceState(outState);
    }
}
