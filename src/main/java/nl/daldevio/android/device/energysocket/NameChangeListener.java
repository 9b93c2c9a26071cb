/*
 * Stores a newly entered name in the add fragment's deviceParcel and calls refreshPreview, which
 * updates the name field and save menu; returns true to accept the value.
 */
package nl.daldevio.android.device.energysocket;

import androidx.preference.Preference;

final class NameChangeListener implements Preference.OnPreferenceChangeListener {
	final EnergySocketAddFragment fragment;

	NameChangeListener(EnergySocketAddFragment aFragment) {
		this.fragment = aFragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		fragment.deviceParcel.setName((String) newValue);
		fragment.refreshPreview();
		return true;
	}
}
