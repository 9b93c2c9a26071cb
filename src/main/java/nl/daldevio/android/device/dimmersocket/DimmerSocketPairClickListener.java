/*
 * Opens the dimmer socket code selection when the pairing preference is clicked, and returns true
 * to mark the click as handled.
 */
package nl.daldevio.android.device.dimmersocket;

import androidx.preference.Preference;

final class DimmerSocketPairClickListener implements Preference.OnPreferenceClickListener {
    final DimmerSocketAddFragment fragment;

    DimmerSocketPairClickListener(DimmerSocketAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(@SuppressWarnings("unused") Preference preference) {
        this.fragment.openCodeSelection();
        return true;
    }
}
