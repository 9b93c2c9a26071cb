/*
 * Records the enabled switch on the fragment, then rebuilds its preferences and its menu. It
 * returns false so the preference itself does not store the value; the fragment's field holds it
 * instead.
 */
package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;

final class ToggleChangeListener implements Preference.OnPreferenceChangeListener {

	private final NotificationEditFragment  fragment;

	ToggleChangeListener(NotificationEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		fragment.notificationEnabled = (Boolean) newValue;
		fragment.populatePreferences(true);
		fragment.refreshMenu();
		return false;
	}
}
