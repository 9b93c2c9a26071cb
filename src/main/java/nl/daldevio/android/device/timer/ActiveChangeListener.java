/*
 * Copies the checked state of the active checkbox onto the shared timer and refreshes the editor's
 * summaries.
 */
package nl.daldevio.android.device.timer;

import androidx.preference.Preference;

final class ActiveChangeListener implements Preference.OnPreferenceChangeListener {
    final TimerEditFragment fragment;

    ActiveChangeListener(TimerEditFragment timerEditFragment) {
        this.fragment = timerEditFragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        fragment.timer.setActive((Boolean) newValue);
        fragment.updateSummaries();
        // Returning true lets the checkbox keep its new state.
        return true;
    }
}
