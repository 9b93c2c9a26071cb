/*
 * Starts a bulb synchronisation on the bridge edit fragment when the preference is clicked.
 * Returning false leaves the click to the preference's default handling.
 */
package nl.daldevio.android.device.hue.fragment;

import androidx.preference.Preference;

final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    final HueBridgeEditFragment fragment;

    PreferenceClickListener(HueBridgeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.syncBulbs();
        return false;
    }
}
