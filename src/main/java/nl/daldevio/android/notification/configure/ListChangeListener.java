package nl.daldevio.android.notification.configure;

import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;

final class ListChangeListener implements Preference.OnPreferenceChangeListener {

	private final NotificationEditFragment fragment;

	ListChangeListener(NotificationEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(
			Preference preference, Object newValue) {
		NotificationEditFragment.selectEntrySummary(
				(ListPreference)preference, (String)newValue);
		return true;
	}
}
