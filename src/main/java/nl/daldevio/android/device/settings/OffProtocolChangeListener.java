package nl.daldevio.android.device.settings;

import androidx.preference.Preference;

import nl.daldevio.library.device.virtual.VirtualProtocol;

/**
 * Maps the chosen list entry to a VirtualProtocol by name and stores it as the device's secondary
 * protocol. It then refreshes summaries, which also rebuilds which off-action fields are shown.
 * Finally it notifies any listener and returns false.
 */
final class OffProtocolChangeListener implements Preference.OnPreferenceChangeListener {

    final VirtualSettings owner;

    OffProtocolChangeListener(VirtualSettings v) {
        owner = v;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        VirtualProtocol p = VirtualProtocol.byName((String) newValue);
        owner.device.setSecondaryVirtualProtocol(p);
        owner.updateSummaries();
        if (owner.listener != null)
            owner.listener.onDeviceUpdated();
        return false;
    }
}
