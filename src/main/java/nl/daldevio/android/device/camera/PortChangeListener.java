package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

/**
 * Saves the port entered.
 */
final class PortChangeListener implements Preference.OnPreferenceChangeListener {

	/** Reference to the owner fragment. */
	private final CameraSettingsFragment2 owner;

	/** Set the owner fragment. */
	public PortChangeListener(CameraSettingsFragment2 owner) {
		this.owner = owner;
	}

	/** Overridden to update the summary and check the data. */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// cam port.
		CameraSettingsFragment2 fragment = owner;
		// The port is kept as text, and canSave only checks that it is not empty. Returning true
		// lets the preference store it too.
		owner.getParcel().setPort((String) newValue);

		// Redraw the view.
		fragment.refreshPreferences();

		// Change success.
		return true;
	}
}
