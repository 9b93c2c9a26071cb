package nl.daldevio.android.device.settings;

import androidx.preference.Preference;

/**
 * Writes the edited IP text into the owner's device firmware-version field, refreshes the owner's
 * summaries and notifies any listener. It returns false so the preference does not store the value
 * itself; updateSummaries writes the shown text instead.
 */
final class IpChangeListener implements Preference.OnPreferenceChangeListener {

    final IpPortPreferences owner;

    IpChangeListener(IpPortPreferences that) {
        owner = that;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        owner.device.setFirmwareVersion(value);
        owner.updateSummaries();
        if (owner.listener != null)
            owner.listener.onDeviceUpdated();
        return false;
    }
}
