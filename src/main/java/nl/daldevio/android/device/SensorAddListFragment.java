/*
 * Shows the device kinds of one category that can be added, titles the action bar after that
 * category, and on a click opens the add screen for the chosen kind. The adapter is created in
 * onActivityCreated. Both onListItemClick and restoreFragment use it, so they rely on that call
 * having happened first. restoreFragment rebuilds an add or edit screen from saved arguments and
 * highlights the matching row before opening it.
 */
package nl.daldevio.android.device;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import nl.daldevio.android.R;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.fragment.FragmentRestorer;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.VirtualDeviceType;

public final class SensorAddListFragment extends ListFragment implements FragmentRestorer {

    private DeviceTypeListAdapter adapter;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        NavigationUtils.styleListDivider(this);

        // The category comes from the fragment's arguments and also restricts which rows the
        // adapter shows.
        DeviceCategory category = (DeviceCategory) getArguments().getSerializable("nl.daldevio.android.devicecategory");
        adapter = new DeviceTypeListAdapter(getActivity(), category);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Stays as the add-sensor title for any category not named in the switch.
        String title = getString(R.string.menu_add_sensor);
        switch (category) {
            case Awareness:
                title = getString(R.string.cat_awareness);
                break;
            case BlindsCurtains:
                title = getString(R.string.cat_blinds_curtains);
                break;
            case Energy:
                title = getString(R.string.cat_energy_meters);
                break;
            case Heating:
                title = getString(R.string.cat_heating);
                break;
            case Scene:
                title = getString(R.string.cat_scenes);
                break;
            case SwitchesLights:
                title = getString(R.string.cat_switches_lights);
                break;
            case Weather:
                title = getString(R.string.cat_weather);
                break;
        }

        getActivity().setTitle(title);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(title);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

        setListAdapter(adapter);
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        DeviceType deviceType = adapter.getDeviceType(position);
        Sensor.SensorType sensorType = adapter.getSensorType(position);
        VirtualDeviceType virtualType = adapter.getVirtualType(position);

        // Highlights the clicked row so that it is still shown as selected after returning from
        // the add screen.
        adapter.setFilter(deviceType, sensorType, virtualType);

        // The fragment's own arguments are passed on to the add screen.
        DeviceHelper.openAddScreen(getActivity(), deviceType, sensorType, virtualType, getArguments());
    }

    @Override
    public final void restoreFragment(Bundle fragmentArguments) {
        Log.d("SensorAddList", "Restore Fragment: " + fragmentArguments);

        Fragment fragmentToOpen;
        Class activityType;

        // Takes the add path only when both the device type key and the sensor type key are
        // present. The virtual type is optional and reads as null when absent.
        if (fragmentArguments != null && fragmentArguments.containsKey("nl.daldevio.device.deviceType") &&
                fragmentArguments.containsKey("nl.daldevio.device.sensorType")) {

            DeviceType deviceType = (DeviceType) fragmentArguments.getSerializable("nl.daldevio.device.deviceType");
            Sensor.SensorType sensorType = (Sensor.SensorType) fragmentArguments.getSerializable("nl.daldevio.device.sensorType");
            VirtualDeviceType virtualType = (VirtualDeviceType) fragmentArguments.getSerializable("nl.daldevio.device.virtualType");

            adapter.setFilter(deviceType, sensorType, virtualType);
            fragmentToOpen = DeviceHelper.createAddFragment(deviceType, sensorType);
            activityType = DeviceAddActivity.class;

        } else if (fragmentArguments != null && fragmentArguments.containsKey("nl.daldevio.device") &&
                fragmentArguments.containsKey("nl.daldevio.device.operation")) {

            DeviceReference deviceReference = fragmentArguments.getParcelable("nl.daldevio.device");

            DeviceEditMode deviceEditMode = (DeviceEditMode) fragmentArguments.getSerializable("nl.daldevio.device.operation");

            // A sensor type exists only for Sensor devices, so the device is looked up to read it.
            // Any other type leaves it null.
            Sensor.SensorType sensorType = deviceReference.getDeviceType() == DeviceType.Sensor ? ((Sensor) DeviceReferenceHelper.getDeviceForReference(deviceReference)).getType() : null;

            // The virtual type is always null here, so a virtual subtype row cannot be highlighted
            // on this path.
            adapter.setFilter(deviceReference.getDeviceType(), sensorType, null);

            // Only Edit is handled, and any other mode throws a RuntimeException.
            switch(deviceEditMode) {
                case Edit:
                    fragmentToOpen = DeviceHelper.createDetailFragment(deviceReference);
                    activityType = DeviceEditActivity.class;
                    break;
                default: throw new RuntimeException("Unsupported DeviceOperation: " + deviceEditMode);
            }


        } else {
            // Unknown parameters, so just return.
            return;
        }

        // The child gets the restore arguments with this fragment's own arguments merged in. On a
        // shared key the fragment's own value wins, because putAll runs second.
        fragmentToOpen.setArguments(fragmentArguments);
        fragmentToOpen.getArguments().putAll(getArguments());

        // Add any previous saved state
        fragmentToOpen.setInitialSavedState(fragmentArguments.<Fragment.SavedState>getParcelable("nl.daldevio.fragment.state"));

        // Opens the child in the add or edit activity chosen by the branch above.
        DeviceHelper.openFragmentInActivity(getActivity(), fragmentToOpen, activityType);
    }
}
