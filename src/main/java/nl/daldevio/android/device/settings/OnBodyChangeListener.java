package nl.daldevio.android.device.settings;

import androidx.preference.Preference;

/**
 * Stores an edited on-action body in the device location field, refreshes the owner's summaries
 * and notifies any listener. It returns false so the preference itself does not save the value.
 */
final class OnBodyChangeListener implements Preference.OnPreferenceChangeListener {

    final VirtualSettings owner;

    OnBodyChangeListener(VirtualSettings v) {owner = v;}

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        owner.device.setLocation(value);
        owner.updateSummaries();
        if (owner.listener != null)
            owner.listener.onDeviceUpdated();
        return false;
    }
}
