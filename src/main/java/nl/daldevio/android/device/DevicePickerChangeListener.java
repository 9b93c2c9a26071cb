/*
 * Logs each value proposed for a device picker preference and rejects it, so the preference keeps
 * what it already stored.
 */
package nl.daldevio.android.device;

import androidx.preference.Preference;
import android.util.Log;

final class DevicePickerChangeListener implements Preference.OnPreferenceChangeListener {

    final AbstractDevicePickerPreference preference;

    DevicePickerChangeListener(AbstractDevicePickerPreference preference) {
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.d("DevicePicker", "new value = " + newValue);

        // false to ignore new value
        return false;
    }
}
