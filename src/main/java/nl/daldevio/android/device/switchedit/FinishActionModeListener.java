/*
 * Closes any open code action mode when the name preference is clicked; returning true marks the
 * click as handled.
 */
package nl.daldevio.android.device.switchedit;

import androidx.preference.Preference;

final class FinishActionModeListener implements Preference.OnPreferenceClickListener {
    final SwitchEditFragment owner;

    FinishActionModeListener(SwitchEditFragment switcheditfragment) {
        super();
        owner = switcheditfragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        owner.finishActionMode();
        return true;
    }
}
