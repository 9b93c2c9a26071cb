/*
 * Shows a checkable list of devices for a multi-device preference, where each tap toggles one
 * device in or out of the selection. newInstance copies the allowed types, the available devices
 * and the current selection from the preference. onAttach wraps the available devices in an
 * adapter whose rows come from MultiRowFactory. Every toggle rebuilds the rows, writes the whole
 * selection back to the preference and fires its change listener at once, so closing the dialog
 * has nothing left to save.
 */
package nl.daldevio.android.preference.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.device.AbstractMultiDevicePickerPreference;
import nl.daldevio.android.device.CheckableDeviceItem;
import nl.daldevio.android.device.DeviceListAdapter;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.exceptions.IOException;

public class MultiDevicePickerDialog extends PreferenceDialogFragmentCompat  {

    private static final String TAG = "c";

    private AbstractMultiDevicePickerPreference preference;

    private List<DaldeVioDevice> selectedDevices;
    /**
     * Starts empty and is replaced by the preference's list in newInstance; the adapter reads
     * whichever list is present when it is built.
     */
    private List<DaldeVioDevice> availableDevices = new ArrayList<>();
    private List<DeviceType> deviceTypes;


    private MultiDeviceAdapter adapter;

    public MultiDevicePickerDialog() {
        // Empty by default. newInstance replaces it with whatever the preference returns, which
        // may be null, a case onClick handles.
        this.selectedDevices = new ArrayList<>();
    }

    /**
     * Only the key goes into the arguments; the copied lists exist only on this instance. The
     * preference must be an AbstractMultiDevicePickerPreference, or the cast throws
     * ClassCastException.
     */
    public static MultiDevicePickerDialog newInstance(Preference preference) {
        MultiDevicePickerDialog fragment = new MultiDevicePickerDialog();

        AbstractMultiDevicePickerPreference abstractMultiDevicePickerPreference = ((AbstractMultiDevicePickerPreference) preference);
        fragment.preference = abstractMultiDevicePickerPreference;
        fragment.deviceTypes = abstractMultiDevicePickerPreference.getDeviceTypes();
        fragment.availableDevices = abstractMultiDevicePickerPreference.getAvailableDevices();
        fragment.selectedDevices = abstractMultiDevicePickerPreference.getSelectedDevices();

        if(fragment.adapter != null){
            fragment.adapter.notifyDataSetChanged();
        }

        Log.d(TAG, "number of selected devices " + abstractMultiDevicePickerPreference.getSelectedDevices());

        Bundle b = new Bundle(1);
        b.putString(ARG_KEY, preference.getKey());
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // Built here because the adapter needs a context, which exists only once the fragment
            // is attached.
            adapter = new MultiDeviceAdapter(this.getContext());
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        Log.e(DevicePickerDialog.class.getSimpleName(), "preparing dialog");
        // Passing this routes list item clicks to the fragment's DialogInterface handler. The
        // toggling itself happens in MultiDeviceAdapter.onClick on each row view.
        builder.setAdapter(adapter,this);
        // Toggles are already saved when they happen, so Done only closes the dialog.
        builder.setPositiveButton(R.string.dialog_done,null);
        builder.setNegativeButton(null, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);

        // Multiple choice mode lets several rows be checked at once. Making items unfocusable
        // keeps clicks on the rows rather than on views inside them.
        dialog.getListView().setItemsCanFocus(false);
        dialog.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        return dialog;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {

    }

    private final class MultiRowFactory implements DeviceListAdapter.RowFactory {

        @Override
        public final boolean isGrouped() {
            // Devices are grouped by type only when more than one type is allowed.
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
            // shown.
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
            // Rows are CheckableDeviceItem, which is the tag type the adapter checks for when
            // mapping a view back to its device.
            return new CheckableDeviceItem(device);
        }

        @Override
        public final View.OnClickListener getClickListener() {
            return null;
        }
    }

    private final class MultiDeviceAdapter extends DeviceListAdapter implements View.OnClickListener {
        public MultiDeviceAdapter(Context context){
            // Lists whatever availableDevices holds at the moment the adapter is built.
            super(context, MultiDevicePickerDialog.this.availableDevices, new MultiRowFactory());
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            view.setOnClickListener(this);

            // Views without a CheckableDeviceItem tag get no check-state update.
            Object tag = view.getTag(R.id.TAG_Object);
            DaldeVioDevice deviceFromView = null;
            if (tag != null && tag instanceof CheckableDeviceItem) {
                deviceFromView =  ((CheckableDeviceItem) tag).getDevice();
            } else {
                Log.d(DevicePickerDialog.class.getSimpleName(), "tag of selected view = " + tag);
            }

            if (deviceFromView != null) {
                // selection is matched by device id
                boolean deviceInList = false;
                // A null selection leaves every row unchecked.
                if(selectedDevices != null){
                    for(DaldeVioDevice device :selectedDevices){
                        if(device.getId() == deviceFromView.getId()){
                            deviceInList = true;
                        }
                    }
                }
                Log.d(TAG, "getView - deviceInList " + deviceFromView + "is selected " + deviceInList);

                CheckBox checkBox = (CheckBox) view.findViewById(R.id.row_check_mark);
                // The box ends up non-clickable, so taps reach the row's listener, which does the
                // toggling.
                checkBox.setClickable(true);
                checkBox.setChecked(deviceInList);
                checkBox.setClickable(false);
            }

            return view;
        }

        @Override
        public final void onClick(View view) {
            Object tag = view.getTag(R.id.TAG_Object);
            DaldeVioDevice deviceFromView = null;
            if (tag != null && tag instanceof CheckableDeviceItem) {
                deviceFromView =  ((CheckableDeviceItem) tag).getDevice();
            } else {
                Log.d(DevicePickerDialog.class.getSimpleName(), "tag of selected view = " + tag);
            }

            // Toggling uses contains and remove, which compare by the device's equals, whereas the
            // check mark in getView compares ids.
            if (deviceFromView != null) {
                if(selectedDevices != null){
                    if(!selectedDevices.contains(deviceFromView)){
                        Log.d(TAG, "adding device to selected " + deviceFromView);
                        selectedDevices.add(deviceFromView);
                    }else{
                        Log.d(TAG, "removing device from selected " + deviceFromView);
                        selectedDevices.remove(deviceFromView);
                    }
                }else{
                    // A null selection from the preference is replaced by a new list holding just
                    // this device.
                    selectedDevices = new ArrayList<>();
                    selectedDevices.add(deviceFromView);
                }
            }

            // Rows are rebuilt from availableDevices after each toggle. An IOException is only
            // printed, and the save below still runs.
            try {
                buildRows(availableDevices);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ((AbstractMultiDevicePickerPreference) getPreference()).setSelectedDevices(selectedDevices);
            // Listeners receive the same list object the preference was just given, on every
            // toggle.
            getPreference().callChangeListener(selectedDevices);
        }
    }
}
