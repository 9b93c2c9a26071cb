/*
 * Accepts an edited name only when it is non-empty: an empty string returns false so the
 * preference keeps its old value, otherwise the parcel takes the name and the preferences are
 * refreshed.
 */
package nl.daldevio.android.device.settings;

import androidx.preference.Preference;

final class EditNameChangeListener implements Preference.OnPreferenceChangeListener {
	final VirtualSwitchEditFragment fragment;

	EditNameChangeListener(VirtualSwitchEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String)newValue;
		if (value.length() == 0) {
			return false;
		} else {
			this.fragment.parcel.setName(value);
			this.fragment.refreshPreferences();
			return true;
		}
	}
}
