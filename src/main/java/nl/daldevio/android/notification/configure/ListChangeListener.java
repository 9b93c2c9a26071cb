/*
 * Updates a list preference's summary to show the newly chosen entry.
 */
package nl.daldevio.android.notification.configure;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

final class ListChangeListener implements Preference.OnPreferenceChangeListener {

	private final NotificationEditFragment fragment;

	ListChangeListener(NotificationEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(
			Preference preference, Object newValue) {
		// The new value must be a String; any other type makes the cast throw ClassCastException.
		NotificationEditFragment.selectEntrySummary(
				(ListPreference)preference, (String)newValue);
		// Returning true lets the preference store the value.
		return true;
	}
}
