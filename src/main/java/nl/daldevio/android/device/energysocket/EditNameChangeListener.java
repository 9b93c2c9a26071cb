/*
 * Copies a newly entered name into the edit fragment's socket and calls populateName to refresh
 * the field and the save menu, then returns true so the preference keeps the value.
 */
package nl.daldevio.android.device.energysocket;

import androidx.preference.Preference;

final class EditNameChangeListener implements Preference.OnPreferenceChangeListener {
	final EnergySocketEditFragment fragment;

	EditNameChangeListener(EnergySocketEditFragment aFragment) {
		this.fragment = aFragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		fragment.socket.setName((String) newValue);
		fragment.populateName();
		return true;
	}
}
