package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

/**
 * Saves the camera name entered.
 */
final class CameraNameListener implements Preference.OnPreferenceChangeListener {

    /** Reference to the owner fragment. */
    private final CameraSettingsFragment2 owner;

    /** Set the owner fragment. */
    public CameraNameListener(CameraSettingsFragment2 owner) {
        this.owner = owner;
    }

    /** Overridden to update the summary and check the data. */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // cam name
        CameraSettingsFragment2 fragment = owner;
        // The name goes into the parcel, and returning true also lets the preference store the
        // text. refreshPreferences then rebuilds the summaries from the parcel.
        fragment.getParcel().setName((String) newValue);

        // Redraw the view.
        fragment.refreshPreferences();

        return true;
    }
}
