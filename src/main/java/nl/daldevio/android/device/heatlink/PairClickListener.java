/*
 * Starts HeatLink code learning on the add screen when the pair preference is tapped.
 */
package nl.daldevio.android.device.heatlink;

import androidx.preference.Preference;

final class PairClickListener implements Preference.OnPreferenceClickListener {
    
    /**
     * The actual heatlink configurator
     */
    private final HeatLinkAddPrefs configurator;

    PairClickListener(HeatLinkAddPrefs configurator) {
        this.configurator = configurator;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        configurator.startPairing();
        // Returning true marks the click as handled, so the preference does no default handling of
        // its own.
        return true;
    }
}
