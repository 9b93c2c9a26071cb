/*
 * Handles a device picked for the notification action. It creates the action if none exists yet
 * and points it at the device's type and id. It resets the value when the device type changes,
 * then rebuilds the fragment's behaviour rows.
 */
package nl.daldevio.android.notification.configure.action;

import androidx.preference.Preference;

import nl.daldevio.android.notification.configure.NotificationUtils;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.notification.NotificationAction;

final class DevicePickerChangeListener implements Preference.OnPreferenceChangeListener {
    final NotificationActionFragment fragment;

    DevicePickerChangeListener(NotificationActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null selection ends the activity instead of editing the action.
        if (newValue == null) {
            fragment.getActivity().finish();
            return true;
        }

        final DaldeVioDevice device = (DaldeVioDevice) newValue;

        final boolean isSameType;
        // With no action yet, a new one with id -1 is built and counted as a type change, so it
        // gets a default value below.
        if (fragment.action == null) {
            fragment.action = new NotificationActionParcel(new NotificationAction());
            fragment.action.setId(-1);
            isSameType = false;
        } else {
            // The old device type must be read before the sensor fields are overwritten below, or
            // the comparison would always match.
            isSameType = NotificationUtils.deviceFromAction(fragment.action).getDeviceType() == device.getDeviceType();
        }

        fragment.action.setSensorType(device.getDeviceType());
        fragment.action.setSensorId(device.getId());
        // a different kind of device gets a fresh default value
        if (!isSameType) {
            // Dimmers start at the number 50.0, and every other type starts at the string "1".
            if (device.getDeviceType() == DeviceType.Dimmer) {
                fragment.action.setValue(50.0);
            } else {
                fragment.action.setValue("1");
            }
        }

        fragment.updatePreferences();

        return true;
    }
}
