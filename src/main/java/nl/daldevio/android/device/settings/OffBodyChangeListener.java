package nl.daldevio.android.device.settings;

import androidx.preference.Preference;

/**
 * Stores an edited off-action body in the owner's device room field, refreshes summaries and
 * notifies any listener. It returns false so the view shows only what updateSummaries writes.
 */
final class OffBodyChangeListener implements Preference.OnPreferenceChangeListener {

    final VirtualSettings owner;

    OffBodyChangeListener(VirtualSettings v) {owner = v;}

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        owner.device.setRoom(value);
        owner.updateSummaries();
        if (owner.listener != null)
            owner.listener.onDeviceUpdated();
        return false;
    }
}
