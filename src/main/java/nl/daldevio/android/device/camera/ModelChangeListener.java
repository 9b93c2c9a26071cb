package nl.daldevio.android.device.camera;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import android.util.Log;

import nl.daldevio.library.device.camera.CameraDatabase;

/**
 * Update the model and rebuild the preferences.
 */
final class ModelChangeListener implements Preference.OnPreferenceChangeListener {

    /**
     * Reference to the owner fragment.
     */
    private final CameraSettingsFragment2 owner;

    /**
     * The model preference.
     */
    private final ListPreference preference;

    /**
     * Set the owner fragment.
     */
    public ModelChangeListener(CameraSettingsFragment2 owner, ListPreference preference) {
        this.owner = owner;
        this.preference = preference;
    }

    /**
     * Overridden to update the summary and check the data.
     */
    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {

        // Get the name.
        String value = (String) newValue;
        Log.d("test", value);

        // The entry value is the model id as text, taken from the keys built in
        // createModelPreference.
        CameraDatabase.Model model = CameraDatabase.getInstance().getModel(Integer.parseInt(value));

        preference.setSummary(model.getName());
        preference.setDefaultValue(newValue);
        preference.setValue(value);

        // Fill in the model.
        owner.getParcel().setChannelCount(model.getId());

        // Refresh the layout.
        owner.getPreferenceScreen().removeAll();
        // The screen is rebuilt from XML because the cloud model removes preferences.
        // populateViews keeps the existing parcel, so only the layout is reset, not the entered
        // values.
        owner.populateViews();

        // Redraw the view.
        owner.refreshPreferences();

        // The value is already set above.
        return false;
    }
}
