/*
 * Copies the seek bar's dim level onto the timer. A Hue switch stores it as brightness; any other
 * device stores it as the action text, so a level of 40 becomes the action "40".
 */
package nl.daldevio.android.device.timer;

import androidx.preference.Preference;

import nl.daldevio.library.hue.HueSwitch;

final class DimLevelChangeListener implements Preference.OnPreferenceChangeListener {
    final TimerEditFragment fragment;

    DimLevelChangeListener(TimerEditFragment timerEditFragment) {
        this.fragment = timerEditFragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        if (fragment.device instanceof HueSwitch) {
            // The level is read from the preference itself, not from newValue.
            fragment.timer.setBrightness(fragment.dimLevelPref.getLevel());
        } else {
            fragment.timer.setAction(Integer.toString(fragment.dimLevelPref.getLevel()));
        }
        return true;
    }
}
