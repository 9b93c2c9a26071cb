/*
 * Stores an edited preference value as the owning fragment's device firmware version, then
 * refreshes that fragment's preferences; returning true accepts the change.
 */
package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

final class AddressChangeListener implements Preference.OnPreferenceChangeListener {
	final CameraAddFragment owner;
	
	AddressChangeListener(CameraAddFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
	    owner.getDevice().setFirmwareVersion((String)newValue);
        owner.updatePreferencesFromDevice();
		return true;
	}

}
