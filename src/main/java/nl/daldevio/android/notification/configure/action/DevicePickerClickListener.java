/*
 * Set on the preference screen by onResume while no action exists. A click only reads the device
 * row's order and returns false.
 */
package nl.daldevio.android.notification.configure.action;

import androidx.preference.Preference;

final class DevicePickerClickListener implements Preference.OnPreferenceClickListener {
    final NotificationActionFragment fragment;

    DevicePickerClickListener(NotificationActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.devicePreference.getOrder();
        return false;
    }
}
