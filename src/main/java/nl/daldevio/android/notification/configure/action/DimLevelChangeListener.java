/*
 * Copies the seek bar's level into the action when the dim level changes, then rebuilds the
 * behaviour rows.
 */
package nl.daldevio.android.notification.configure.action;

import androidx.preference.Preference;

import nl.daldevio.android.notification.configure.NotificationUtils;
import nl.daldevio.android.preference.SeekBarPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

final class DimLevelChangeListener implements Preference.OnPreferenceChangeListener {
    final NotificationActionFragment fragment;

    DimLevelChangeListener(NotificationActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SeekBarPreference seekMe = (SeekBarPreference) preference;
        // The level is read from the seek bar itself, and newValue is not used.
        int nValue = seekMe.getLevel();

        final DaldeVioDevice device = NotificationUtils.deviceFromAction(fragment.action);
        // For these four types the level goes into brightness, so the value still means on. For
        // other types, such as a plain dimmer, the level becomes the value itself: level 30 stores
        // value 30, which is still at least 1, so the dim row stays on the next rebuild.
        if (device.getDeviceType() == DeviceType.HueSwitch || device.getDeviceType() == DeviceType.Smart2chLedLight || device.getDeviceType() == DeviceType.Smart5chLedLight || device.getDeviceType() == DeviceType.DimmerSocket) {
            fragment.action.setBri(nValue);
        } else {
            fragment.action.setValue(nValue);
        }
        fragment.updatePreferences();
        return true;
    }
}
