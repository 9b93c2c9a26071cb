package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

/**
 * Updates the invert mode of the camera.
 */
final class InvertChangeListener implements Preference.OnPreferenceChangeListener {

    /** Reference to the owner fragment. */
    private final CameraSettingsFragment2 owner;

    /** Set the owner fragment. */
    public InvertChangeListener(CameraSettingsFragment2 owner) {
        this.owner = owner;
    }

    /** Overridden to update the summary and check the data. */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Fill in the mode.
        if ((Boolean) newValue == true) {
            // Checked stores mode 1 and unchecked stores mode 0. Unlike the other listeners, this
            // does not call refreshPreferences; the checkbox is updated directly below.
            owner.getParcel().setPollInterval(1);
        }
        else {
            owner.getParcel().setPollInterval(0);
        }

        // Handle the change ourselves, so do not return 'true' to prevent the Preference to change its state.
        // On returning 'false', the value is not stored and persisted. That's what we want in this case...
        owner.invertPreference.setChecked((Boolean) newValue);
        return false;
    }
}
