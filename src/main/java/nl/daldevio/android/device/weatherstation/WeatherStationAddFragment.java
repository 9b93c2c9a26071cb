/*
 * Preference screen for adding a weather station. It hands the preference layout and pairing to a
 * WeatherStationPrefHelper with importing enabled, keeps the entered name and paired address in a
 * DeviceParcel, and saves them through a DeviceAddTask. The parcel is stored as bytes across
 * configuration changes and restored in onActivityCreated. When the add succeeds, the new device
 * joins the application's device list, a status broadcast is sent and the edit screen for the
 * device is opened.
 */
package nl.daldevio.android.device.weatherstation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.device.AbstractDeviceAddFragment;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.energylink.EnergyLinkSetupPresenter;
import nl.daldevio.android.list.rows2.SwitchTextRow;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.preference.TestPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchSendRequest;
import nl.daldevio.library.io.request.device.weatherstation.WeatherStationAddRequest;

public final class WeatherStationAddFragment extends AbstractDeviceAddFragment implements EnergyLinkSetupPresenter.DeviceUpdateListener, DeviceActionListener
{
    /**
     * Holds the name and the code learned by pairing. It is replaced on restore, so the helper
     * must be handed the new instance as well.
     */
    protected DeviceParcel parcel = new DeviceParcel();

    protected Boolean busy = false;
    protected Boolean done = false;
    protected TestPreference preference;
    protected WeatherStationPrefHelper prefHelper;
    private String logTag = "DimmerSocketAddFragment";
    private DaldeVioApplication application = DaldeVioApplication.getInstance();

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {

    }
    
    @Override
    protected final int getTitleResId()
    {
        return R.string.pref_add_weather_station_title;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        prefHelper = new WeatherStationPrefHelper(this, this, parcel);
        // With importing enabled, the pair and connect preferences stay visible; the edit screen
        // turns this off and hides them.
        prefHelper.setImportEnabled(true);
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null)
        {
            DeviceParcel newParcel = (DeviceParcel) DeviceParcel.fromBytes(savedInstanceState.getByteArray("nl.daldevio.state.bytes"));
            if (newParcel != null)
            {
                parcel = newParcel;
                // The helper keeps its own parcel reference, so it must point at the restored one,
                // or pairing results would land in the old object.
                prefHelper.setParcel(parcel);
            }
        }
        // The name is set on every creation and overrides any restored name.
        parcel.setName("Weather Station");
        prefHelper.refreshPreferences();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        outState.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final boolean isSaveEnabled()
    {
        // Save is enabled only when both the name and the paired address are non-empty; the
        // address is filled in by a successful pair.
        return parcel.getName().length() != 0 && parcel.getAddress().length() != 0;
    }

    @Override
    protected final DeviceAddTask createSaveTask()
    {
        WeatherStationAddRequest request = new WeatherStationAddRequest(application.getConnectionInfo(), parcel.getName(),
                DeviceType.WeatherStation, parcel.getAddress());

        // The fragment is the task's receiver, so success leads to onDeviceAdded.
        return new DeviceAddTask(this, request);
    }

    @Override
    protected final String getProgressTitle()
    {
        return getString(R.string.pref_weatherstation_adding_title);
    }

    @Override
    protected final String getProgressMessage()
    {
        return getString(R.string.pref_weatherstation_adding_message);
    }

    @Override
    protected final String getSuccessMessage()
    {
        return getString(R.string.pref_weatherstation_adding_success);
    }

    @Override
    public final void onResult(DeviceActionRequest request, TaskResult status)
    {
        // Results that arrive while the fragment is not visible are dropped, so the views of a
        // hidden screen are not touched.
        if(!isVisible())
        {
            Log.d(logTag, "Ignoring " + request.getClass().getSimpleName() + " response as we're not visible.");
            return;
        }
        Log.d(logTag, "Request: " + request);
        Log.d(logTag, "Status: " + status);

        // Only switch send requests rebind the test preference's view; other action results are
        // only logged.
        if(request instanceof SwitchSendRequest)
        {
            preference.getDeviceView().bind(preference.viewHolder);
            Log.d(logTag, ((SwitchTextRow) preference.getDeviceView()).isOn() + "");
        }
    }

    @Override
    protected final void onDeviceAdded(DaldeVioDevice newDevice)
    {
        DaldeVioApplication application = DaldeVioApplication.getInstance();
        Log.d(logTag, "Added new device: " + newDevice);
        application.getDevices().add(newDevice);
        // The cached list is invalidated and a status broadcast is sent so that other screens pick
        // up the new device.
        DeviceList.getInstance().invalidate();
        Intent updatedIntent = new Intent("nl.daldevio.android.STATUS_UPDATED");
        application.sendBroadcast(updatedIntent);

        Bundle extra = new Bundle();
        // Passes the active menu item from this fragment's arguments on to the edit screen.
        extra.putSerializable("nl.daldevio.menu.active", (MenuListAdapter.MenuItem2) getArguments().getSerializable("nl.daldevio.menu.active"));
        DeviceHelper.openEditDevice(getActivity(), newDevice, extra);
    }

    @Override
    protected final void initViews()
    {
        prefHelper.setupPreferences();
    }

    @Override
    public final void onDeviceUpdated()
    {
        // Called by the helper after pairing or a sensor fetch, so the options reflect the new
        // parcel and sensor state.
        reloadOptions();
    }
}
