/*
 * Stores a new name from the name preference in the fragment's DeviceParcel and refreshes the
 * display.
 */
package nl.daldevio.android.device.switchedit;

import androidx.preference.Preference;

final class NameChangeListener implements Preference.OnPreferenceChangeListener {
    final SwitchEditFragment owner;

    NameChangeListener(SwitchEditFragment switcheditfragment) {
        super();
        owner = switcheditfragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        String s = (String) obj;
        // Returning false rejects an empty name, so the preference keeps its previous text.
        if (s.length() == 0)
            return false;
        owner.deviceParcel.setName(s);
        owner.refreshDisplay();
        return true;
    }
}
