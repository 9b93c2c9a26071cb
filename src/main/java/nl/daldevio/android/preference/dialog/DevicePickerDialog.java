/*
 * Shows a single-choice list of devices for a device-picker preference and commits the choice as
 * soon as a row is tapped. newInstance copies the device types, the current selection and the
 * device list from the preference. onAttach builds the adapter from that list, or from the shared
 * DeviceList when none was given. The dialog has no positive button and no item listener, so the
 * adapter's row click handler is the only path that stores a device: it updates the preference,
 * fires its change listener and dismisses. The row factory decides which devices appear and
 * whether they are grouped by type.
 */
package nl.daldevio.android.preference.dialog;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreferenceDialogFragmentCompat;
import androidx.preference.Preference;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.device.AbstractDevicePickerPreference;
import nl.daldevio.android.device.DeviceListAdapter;
import nl.daldevio.android.device.DeviceRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class DevicePickerDialog extends ListPreferenceDialogFragmentCompat {
    private static String TAG = "a";

    private AbstractDevicePickerPreference preference;

    private DaldeVioDevice selectedDevice;

    private DevicePickerAdapter adapter;

    private List<DeviceType> deviceTypes;
    private List<DaldeVioDevice> devices;

    private DeviceListAdapter.RowFactory rowFactory;

    public DevicePickerDialog() {
    }

    /**
     * The preference must be an AbstractDevicePickerPreference, or the cast throws
     * ClassCastException. A null rowFactory falls back to DeviceRowFactory through getRowFactory.
     */
    public static DevicePickerDialog newInstance(Preference preference, DeviceListAdapter.RowFactory rowFactory) {
        DevicePickerDialog fragment = new DevicePickerDialog();


        AbstractDevicePickerPreference preference1 = (AbstractDevicePickerPreference) preference;
        fragment.preference = preference1;
        fragment.rowFactory = rowFactory;

        fragment.deviceTypes = preference1.getDeviceTypes();
        fragment.selectedDevice = preference1.getSelectedDevice();
        fragment.devices = fragment.preference.getDevices();

        Bundle b = new Bundle(1);
        b.putString(ARG_KEY, preference.getKey());
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // When the preference supplies no device list, every device known to DeviceList is
            // offered instead, narrowed by the row factory's visibility rule.
            if (devices != null) {
                adapter = new DevicePickerAdapter(this.getContext(), this.devices);
            } else {
                adapter = new DevicePickerAdapter(this.getContext());
            }
        } catch (Exception e) {

        }
        Log.d(DevicePickerDialog.class.getSimpleName(), "selected device = " + this.selectedDevice);

    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // A null item listener leaves row taps to DevicePickerAdapter.onClick, and removing the
        // positive button makes a tap the only way to confirm.
        builder.setAdapter(adapter, null);
        builder.setPositiveButton(null, null);
    }

    /**
     * Returns the caller's factory when one was given. Otherwise it returns a new DeviceRowFactory
     * that filters by this dialog's device types.
     */
    protected final DeviceListAdapter.RowFactory getRowFactory() {
        if (rowFactory != null) {
            return rowFactory;
        }
        return new DeviceRowFactory();
    }

    private final class DevicePickerAdapter extends DeviceListAdapter implements View.OnClickListener {

        public DevicePickerAdapter(Context context, List<DaldeVioDevice> deviceList) {
            super(context, deviceList, DevicePickerDialog.this.getRowFactory());
        }

        public DevicePickerAdapter(Context context) {
            super(context, DeviceList.getInstance().getDevices2(), DevicePickerDialog.this.getRowFactory());
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so the click listener and the check state are set again on
            // every call.
            View result = super.getView(position, convertView, parent);
            result.setOnClickListener(this);

            DaldeVioDevice deviceFromView = getDeviceFromView(result);

            if (deviceFromView != null) {
                RadioButton radioButton = (RadioButton) result.findViewById(R.id.ckbox);
                // Selection is matched by device id, so a different instance of the same device
                // still shows as checked.
                radioButton.setChecked(selectedDevice != null && selectedDevice.getId() == deviceFromView.getId());

                if (radioButton.isChecked()) {
                    Log.d(DevicePickerDialog.class.getSimpleName(), "selected row device for position " + deviceFromView);
                }
                // The radio button only displays state; taps go to the row's listener.
                radioButton.setClickable(false);
            }

            return result;
        }

        @Override
        public final void onClick(View view) {
            DaldeVioDevice deviceFromView = getDeviceFromView(view);
            // Views without a DeviceRow tag are ignored and the dialog stays open.
            if (deviceFromView != null) {
                // Stores the device on the preference found by key, then notifies its listeners
                // and closes the dialog.
                selectedDevice = deviceFromView;
                ((AbstractDevicePickerPreference) getPreference()).setSelectedDevice(selectedDevice);
                getPreference().callChangeListener(selectedDevice);
                dismiss();
            }
        }

        /**
         * Maps a view back to its device through the row object stored under R.id.TAG_Object.
         * Returns null when that tag is missing or is not a DeviceRow.
         */
        private DaldeVioDevice getDeviceFromView(View view) {
            Object tag = view.getTag(R.id.TAG_Object);
            if (tag != null && tag instanceof DeviceRow) {
                return ((DeviceRow) tag).getDevice();
            }
            Log.d(DevicePickerDialog.class.getSimpleName(), "tag of selected view = " + tag);
            return null;
        }
    }

    private final class DeviceRowFactory implements DeviceListAdapter.RowFactory {

        @Override
        public final boolean isGrouped() {
            // Devices are grouped by type only when more than one type is allowed; a null or
            // single-type list gives a flat list.
            return deviceTypes != null && deviceTypes.size() > 1;
        }

        @Override
        public final boolean isSelectable() {
            return false;
        }

        @Override
        public final boolean isDraggable() {
            return false;
        }

        @Override
        public final boolean isDeviceVisible(DaldeVioDevice device) {
            boolean visibilityFlag = true;
            // An explicit type list takes precedence. Without one, only the types listed below are
            // shown and every other type is hidden.
            if (deviceTypes != null) {
                visibilityFlag = deviceTypes.contains(device.getDeviceType());
            } else {
                switch (device.getDeviceType()) {
                    case Switch:
                    case Dimmer:
                    case Scene:
                    case Somfy:
                    case AsunSwitch:
                    case HueSwitch:
                    case Virtual:
                    case RadiatorValve:
                    case Brel:
                    case Loxx:
                    case HeatLink:
                    case DimmerSocket:
                    case EnergySocket:
                    case Smart2chLedLight:
                    case Smart5chLedLight:
                        break;
                    default:
                        visibilityFlag = false;
                        break;
                }
            }
            return visibilityFlag;
        }

        @Override
        public final boolean isCategoryGrouped(DeviceCategory deviceCategory) {
            return false;
        }

        @Override
        public final boolean supportsType(DeviceType deviceType) {
            return false;
        }

        @Override
        public final ListRow createSelectableRow(DaldeVioDevice device, boolean supportsTypeFlag) {
            ListRow row = new DeviceRow(device);
            return row;
        }

        @Override
        public final View.OnClickListener getClickListener() {
            return null;
        }
    }


}
