package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

/**
 * Saves the username entered.
 */
final class UsernameChangeListener implements Preference.OnPreferenceChangeListener {

	/** Reference to the owner fragment. */
	private final CameraSettingsFragment2 owner;

	/** Set the owner fragment. */
	public UsernameChangeListener(CameraSettingsFragment2 owner) {
		this.owner = owner;
	}

	/** Overridden to update the summary and check the data. */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// cam username.
		CameraSettingsFragment2 fragment = owner;
		// The username is kept in the parcel's host field. For the cloud model the same preference
		// holds the camera id.
		owner.getParcel().setHost((String) newValue);

		// Redraw the view.
		fragment.refreshPreferences();

		// Change success.
		return true;
	}
}
