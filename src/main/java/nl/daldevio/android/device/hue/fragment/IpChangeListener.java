/*
 * Copies a newly entered address into the add fragment's ipAddress, shows it as the field's text
 * and summary, and asks the fragment to refresh its save item.
 */
package nl.daldevio.android.device.hue.fragment;

import androidx.preference.Preference;

final class IpChangeListener implements Preference.OnPreferenceChangeListener {

	IpChangeListener( HueBridgeAddFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final HueBridgeAddFragment fragment;

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		fragment.ipAddress = (String) newValue;
		fragment.ipPref.setText(fragment.ipAddress);
		fragment.ipPref.setSummary(fragment.ipAddress);
		fragment.refreshSaveMenuItem();
		
		// Returning false stops the preference from storing the value itself; the text was already
		// set above.
		return false;
	}

}
