/*
 * Stores the trigger key picked in the trigger list on the shared timer and refreshes the
 * summaries. Those summaries map the key to a label and a time description.
 */
package nl.daldevio.android.device.timer;

import androidx.preference.Preference;

final class TriggerChangeListener implements Preference.OnPreferenceChangeListener {
    final TimerEditFragment fragment;

    TriggerChangeListener(TimerEditFragment timerEditFragment) {
        this.fragment = timerEditFragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        fragment.timer.setTrigger((String) newValue);
        fragment.updateSummaries();
        return true;
    }
}
