package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

final class UsernameChangeListener2 implements Preference.OnPreferenceChangeListener {
	final CameraAddFragment owner;
	
	UsernameChangeListener2(CameraAddFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
        owner.getDevice().setHost((String)newValue);
        owner.updatePreferencesFromDevice();

		return true;
	}
}
