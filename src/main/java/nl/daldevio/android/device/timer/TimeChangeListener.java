/*
 * Stores the time picked in the time preference on the shared timer and refreshes the summaries,
 * which format that time.
 */
package nl.daldevio.android.device.timer;

import androidx.preference.Preference;

import org.joda.time.LocalTime;

final class TimeChangeListener implements Preference.OnPreferenceChangeListener {
    final TimerEditFragment fragment;

    TimeChangeListener(TimerEditFragment timerEditFragment) {
        this.fragment = timerEditFragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // newValue must be a Joda LocalTime, or the cast throws.
        fragment.timer.setTime((LocalTime) newValue);
        fragment.updateSummaries();
        return true;
    }
}
