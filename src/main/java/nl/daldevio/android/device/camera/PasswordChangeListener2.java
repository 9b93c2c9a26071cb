package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

final class PasswordChangeListener2 implements Preference.OnPreferenceChangeListener {
	final CameraAddFragment owner;
	
	PasswordChangeListener2(CameraAddFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
        owner.getDevice().setPath((String) newValue);
        owner.updatePreferencesFromDevice();
		return true;
	}
}
