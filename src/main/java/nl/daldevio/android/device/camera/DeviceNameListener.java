/*
 * Copies the edited preference value into the owning fragment's device as its name, then refreshes
 * the fragment's preferences; returning true accepts the new value.
 */
package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

final class DeviceNameListener implements Preference.OnPreferenceChangeListener {
	final CameraAddFragment owner;
	
	DeviceNameListener(CameraAddFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
        owner.device.setName((String) newValue);
        owner.updatePreferencesFromDevice();
		return true;
	}

}
