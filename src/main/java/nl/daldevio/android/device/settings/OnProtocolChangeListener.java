package nl.daldevio.android.device.settings;

import androidx.preference.Preference;

import nl.daldevio.library.device.virtual.VirtualProtocol;

/**
 * Maps the chosen name to a VirtualProtocol and stores it as the device's primary protocol. It
 * also sets the list value directly, since returning false keeps the framework from doing so.
 * updateSummaries then rebuilds which on-action fields show, and any listener is notified.
 */
final class OnProtocolChangeListener implements Preference.OnPreferenceChangeListener {

    final VirtualSettings owner;

    OnProtocolChangeListener(VirtualSettings v) {
        owner = v;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String pref = (String) newValue;
        VirtualProtocol p = VirtualProtocol.byName(pref);
        owner.device.setVirtualProtocol(p);
        owner.onProtocolPref.setValue(pref);
        owner.updateSummaries();
        if (owner.listener != null)
            owner.listener.onDeviceUpdated();
        return false;
    }
}
