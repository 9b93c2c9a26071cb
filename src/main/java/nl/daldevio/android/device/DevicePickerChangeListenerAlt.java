/*
 * Logs each value proposed for a device picker preference under the DevicePicker tag and rejects
 * it, leaving the stored preference value unchanged.
 */
package nl.daldevio.android.device;

import androidx.preference.Preference;
import android.util.Log;

final class DevicePickerChangeListenerAlt implements Preference.OnPreferenceChangeListener {

    final AbstractDevicePickerPreference preference;

    DevicePickerChangeListenerAlt(AbstractDevicePickerPreference preference) {
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.d("DevicePicker", "new value = " + newValue);

        // false to ignore new value
        return false;
    }
}
