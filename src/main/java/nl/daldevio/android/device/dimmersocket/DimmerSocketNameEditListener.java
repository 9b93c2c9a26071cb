/*
 * Name preference listener for DimmerSocketEditFragment: writes the new text into the edited
 * device object, updates the summary and menu, and returns true so the preference stores the
 * value.
 */
package nl.daldevio.android.device.dimmersocket;

import androidx.preference.Preference;

final class DimmerSocketNameEditListener implements Preference.OnPreferenceChangeListener {
    final DimmerSocketEditFragment fragment;

    DimmerSocketNameEditListener(DimmerSocketEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(@SuppressWarnings("unused") Preference preference, Object newValue) {
        this.fragment.dimmerSocket.setName((String) newValue);
        fragment.updateNameSummary();
        return true;
    }
}
