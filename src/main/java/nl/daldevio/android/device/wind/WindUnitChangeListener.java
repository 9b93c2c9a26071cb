/*
 * Relays a unit choice on the add form into that fragment's parcel and refreshes its screen.
 */
package nl.daldevio.android.device.wind;

import androidx.preference.Preference;

final class WindUnitChangeListener implements Preference.OnPreferenceChangeListener {

	final private WindMeterAddFragment fragment;
	
	WindUnitChangeListener(WindMeterAddFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The entry value is parsed as the channel index, so a non-numeric value throws
	 * NumberFormatException. Returning true lets the ListPreference keep the new value.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Update parcel
		fragment.getParcel().setChannel(Integer.parseInt((String) newValue));
		
		// Update view
		fragment.updateScreen();
		
		return true;
	}

}
