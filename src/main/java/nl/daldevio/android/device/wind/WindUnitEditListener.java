/*
 * Relays a unit choice on the edit form into the parcel's deviceId field, which that form uses for
 * the unit, and refreshes its screen.
 */
package nl.daldevio.android.device.wind;

import androidx.preference.Preference;

final class WindUnitEditListener implements Preference.OnPreferenceChangeListener {

	final private WindMeterEditFragment fragment;
	
	WindUnitEditListener(WindMeterEditFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The entry value is parsed as an integer, so a non-numeric value throws
	 * NumberFormatException. Returning true lets the ListPreference keep the choice.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Update parcel
		fragment.getParcel().setDeviceId(Integer.parseInt((String) newValue));

		// Update view
		fragment.updateScreen();
		
		return true;
	}

}
