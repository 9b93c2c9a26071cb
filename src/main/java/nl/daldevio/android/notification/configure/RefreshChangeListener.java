/*
 * Rebuilds the notification edit fragment's options menu whenever the attached preference changes.
 * It returns true so the change is kept.
 */
package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;

final class RefreshChangeListener implements Preference.OnPreferenceChangeListener {

	private final NotificationEditFragment  fragment;

	RefreshChangeListener(NotificationEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		fragment.refreshMenu();
		return true;
	}
}
