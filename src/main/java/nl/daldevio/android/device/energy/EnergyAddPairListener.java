/*
 * Forwards a click on the pair preference to startPairing(); returning false does not report the
 * click as consumed.
 */
package nl.daldevio.android.device.energy;

import androidx.preference.Preference;

final class EnergyAddPairListener implements Preference.OnPreferenceClickListener {
    final EnergyAddFragment fragment;

    EnergyAddPairListener(EnergyAddFragment f) {
        fragment = f;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.startPairing();
        return false;
    }
}
