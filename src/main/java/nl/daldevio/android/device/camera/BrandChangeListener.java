package nl.daldevio.android.device.camera;

import androidx.preference.Preference;
import android.util.Log;

import nl.daldevio.library.device.camera.CameraDatabase;

/**
 * Update the brand, this will set the new model list.
 */
final class BrandChangeListener implements Preference.OnPreferenceChangeListener {

    /**
     * Reference to the owner fragment.
     */
    private final CameraSettingsFragment2 owner;

    /**
     * Set the owner fragment.
     */
    public BrandChangeListener(CameraSettingsFragment2 owner) {
        this.owner = owner;
    }

    /**
     * Overridden to update the summary and check the data.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Retrieve the fragment.
        CameraSettingsFragment2 fragment = owner;

        // Load the information of the brand and update the preference.
        CharSequence value = (String) newValue;
        Log.d("test", "value: " + value);

        // The entry value is the brand id as text, taken from the brand keys built in
        // populateViews, so it parses as an integer.
        CameraDatabase.Brand brand = CameraDatabase.getInstance().getBrand(Integer.parseInt((String) value));

        fragment.brandPreference.setSummary(brand.getName());
        fragment.brandPreference.setDefaultValue(newValue);
        fragment.brandPreference.setValue((String) value);

        // The parcel's slot field holds the brand id. canSave treats -1 in slot as no brand
        // chosen.
        fragment.getParcel().setSlot(brand.getId());

        // Reset the selected value, when the brand is changed.
        fragment.getParcel().setChannelCount(-1);

        // Redraw the view.
        fragment.refreshPreferences();

        // The value is already set above.
        return false;
    }
}
