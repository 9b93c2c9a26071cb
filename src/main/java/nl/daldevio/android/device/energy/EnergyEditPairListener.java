/*
 * Sends a click on the edit screen's pair preference to startPairing(); it returns false, so the
 * click is not reported as consumed.
 */
package nl.daldevio.android.device.energy;

import androidx.preference.Preference;

final class EnergyEditPairListener implements Preference.OnPreferenceClickListener {
    final EnergyEditFragment fragment;

    EnergyEditPairListener(EnergyEditFragment f) {
        fragment = f;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.startPairing();
        return false;
    }
}
