package nl.daldevio.android.device.heatlink;

import androidx.preference.Preference;

/**
 * Warns the HeatLink that a preset was changed.
 *
 */
final class PresetChangeListener implements Preference.OnPreferenceChangeListener {
    
    /**
     * The region this listener is responsible for
     */
    private final int region;
    
    /**
     * The actual heatlink configurator
     */
    private final HeatLinkAddPrefs configurator;

    /**
     * Constructor
     * 
     * @param configurator the device adder
     * @param region the region this listener is responsible for
     */
    PresetChangeListener(HeatLinkAddPrefs configurator, int region) {
        this.configurator = configurator;
        this.region = region;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        // An empty value is rejected, so the preference keeps its old value.
        if (value.length() == 0) {
            return false;
        }

        // Stores under this listener's region (0 home, 1 away, 2 comfort, 3 sleep), then refreshes
        // every summary.
        configurator.parcel.setSample(region, Double.parseDouble(value));
        configurator.updateSummaries();
        return true;
    }

}
