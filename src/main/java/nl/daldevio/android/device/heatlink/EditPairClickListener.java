/*
 * Starts HeatLink code learning on the edit screen when the pair preference is tapped.
 */
package nl.daldevio.android.device.heatlink;

import androidx.preference.Preference;

final class EditPairClickListener implements Preference.OnPreferenceClickListener {

    /**
     * The actual heatlink configurator.
     */
    private final HeatLinkEditPrefs configurator;

    EditPairClickListener(HeatLinkEditPrefs configurator) {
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
