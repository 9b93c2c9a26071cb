package nl.daldevio.android.device.settings;

import androidx.preference.Preference;

/**
 * Stores an edited on-action header string in the device manufacturer field, refreshes the owner's
 * summaries and notifies any listener. It returns false so the preference does not keep the value
 * itself.
 */
final class OnHeaderChangeListener implements Preference.OnPreferenceChangeListener {

    final VirtualSettings owner;

    OnHeaderChangeListener(VirtualSettings vs) {owner = vs;}

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        owner.device.setManufacturer(value);
        owner.updateSummaries();
        if (owner.listener != null)
            owner.listener.onDeviceUpdated();
        return false;
    }
}
