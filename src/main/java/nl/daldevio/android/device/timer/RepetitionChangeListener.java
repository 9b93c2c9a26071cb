/*
 * Writes the days chosen in the repetition preference onto the shared timer and refreshes the
 * summaries.
 */
package nl.daldevio.android.device.timer;

import androidx.preference.Preference;

import nl.daldevio.android.preference.RepetitionSelectionPreference;

final class RepetitionChangeListener implements Preference.OnPreferenceChangeListener {
    final TimerEditFragment fragment;

    RepetitionChangeListener(TimerEditFragment timerEditFragment) {
        this.fragment = timerEditFragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // The days are read from the preference itself rather than from newValue, so the
        // preference must be a RepetitionSelectionPreference.
        fragment.timer.setDays(((RepetitionSelectionPreference) preference).getRepetitions());
        fragment.updateSummaries();
        return true;
    }
}
