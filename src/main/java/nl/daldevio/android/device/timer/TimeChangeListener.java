package nl.daldevio.android.device.timer;

import androidx.preference.Preference;

import org.a.a.n;

final class TimeChangeListener implements Preference.OnPreferenceChangeListener {
    final TimerEditFragment fragment;

    TimeChangeListener(TimerEditFragment timerEditFragment) {
        this.fragment = timerEditFragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        fragment.timer.setTime((n) newValue);
        fragment.updateSummaries();
        return true;
    }
}
