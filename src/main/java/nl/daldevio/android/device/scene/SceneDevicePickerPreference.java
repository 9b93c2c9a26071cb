/*
 * Device picker for scene entries. It reuses the shared picker and adds a long toast when no
 * device matches. It supplies a row filter that lists only device types a scene can control,
 * grouped and read-only, and cancelling the dialog selects no device.
 */
package nl.daldevio.android.device.scene;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.device.AbstractDevicePickerPreference;
import nl.daldevio.android.device.DeviceListAdapter;
import nl.daldevio.android.device.DeviceRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Preference to pick a Device
 */
public class SceneDevicePickerPreference extends AbstractDevicePickerPreference {

    public SceneDevicePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasMatchingDevices() {
        // The toast shows only when the inherited check finds nothing; the result is passed
        // through either way.
        if (super.hasMatchingDevices()) {
            return true;
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.you_don_t_have_any_switches_dimmers_scenes_or_somfy_blinds_to_add_), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    public final DeviceListAdapter.RowFactory getFilter() {
        return new SceneDeviceSelector();
    }

    /**
     * Device selector filter
     */
    private final class SceneDeviceSelector implements DeviceListAdapter.RowFactory {

        /**
         * False for every type, so whether a device is listed rests on isDeviceVisible alone.
         */
        @Override
        public final boolean supportsType(DeviceType deviceType) {
            return false;
        }

        @Override
        public final boolean isCategoryGrouped(DeviceCategory deviceCategory) {
            return false;
        }

        /**
         * The whole list is grouped, while no single category is grouped.
         */
        @Override
        public final boolean isGrouped() {
            return true;
        }

        @Override
        public final boolean isDeviceVisible(DaldeVioDevice daldeVioDevice) {
            // Thirteen types are listed here and every other type is hidden; the on/off listeners
            // and SceneSwitchParcel.toSceneSwitch branch on these same types, so add a new type in
            // all of those places.
            switch (daldeVioDevice.getDeviceType()) {
                case Switch:
                case Dimmer:
                case HueSwitch:
                case Somfy:
                case AsunSwitch:
                case Virtual:
                case RadiatorValve:
                case Loxx:
                case Brel:
                case Smart2chLedLight:
                case Smart5chLedLight:
                case EnergySocket:
                case DimmerSocket:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public final ListRow createSelectableRow(DaldeVioDevice daldeVioDevice, boolean checked) {
            // The checked flag is ignored; rows are plain DeviceRows because selection is off.
            return new DeviceRow(daldeVioDevice);
        }

        @Override
        public final boolean isSelectable() {
            // Rows are neither selectable nor draggable and have no click listener.
            return false;
        }

        @Override
        public final View.OnClickListener getClickListener() {
            return null;
        }

        @Override
        public final boolean isDraggable() {
            return false;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The cast picks the DaldeVioDevice overload of selectDevice for the null argument.
        selectDevice((DaldeVioDevice) null);
    }
}
