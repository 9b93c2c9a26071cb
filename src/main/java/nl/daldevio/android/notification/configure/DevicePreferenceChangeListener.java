/*
 * Reacts to a device choice on the notification edit screen. A null choice leaves for the menu.
 * Any other value is stored on the fragment as its device, and the fragment's preferences are
 * rebuilt.
 */
package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;

import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.library.device.generic.DaldeVioDevice;

final class DevicePreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	private final NotificationEditFragment  fragment;

	DevicePreferenceChangeListener(NotificationEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if(newValue == null) {
			NavigationUtils.finishToMenu(fragment);
		}
		else {
			fragment.device = (DaldeVioDevice) newValue;
			fragment.populatePreferences(false);
		}
		// Returning true lets the preference keep the new value.
		return true;
	}
}
