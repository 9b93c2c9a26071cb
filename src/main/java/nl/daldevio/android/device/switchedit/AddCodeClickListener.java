/*
 * Forwards a click on the add-code preference to SwitchEditFragment.startAddCode, which opens the
 * code picker; returning false does not mark the click as handled.
 */
package nl.daldevio.android.device.switchedit;

import androidx.preference.Preference;

final class AddCodeClickListener implements Preference.OnPreferenceClickListener {
    final SwitchEditFragment owner;

    AddCodeClickListener(SwitchEditFragment switcheditfragment) {
        super();
        owner = switcheditfragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        owner.startAddCode();
        return false;
    }
}
