/*
 * Copies each newly entered name into the add fragment's parcel and refreshes its preferences,
 * returning true so the preference accepts any string, empty included.
 */
package nl.daldevio.android.device.settings;

import androidx.preference.Preference;

final class AddNameChangeListener implements Preference.OnPreferenceChangeListener {
	final VirtualSwitchAddFragment fragment;

	AddNameChangeListener(VirtualSwitchAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		this.fragment.parcel.setName((String)newValue);
		this.fragment.refreshPreferences();
		return true;
	}
}
