package nl.daldevio.android.device.settings;

import androidx.preference.Preference;

/**
 * Stores an edited port string in the owner's device, refreshes the IP and port summaries and
 * notifies any listener. It returns false so the preference does not persist the value itself.
 */
final class PortChangeListener implements Preference.OnPreferenceChangeListener {

    final IpPortPreferences owner;

    PortChangeListener(IpPortPreferences that) {
        owner = that;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        owner.device.setPort(value);
        owner.updateSummaries();
        if (owner.listener != null)
            owner.listener.onDeviceUpdated();
        return false;
    }
}
