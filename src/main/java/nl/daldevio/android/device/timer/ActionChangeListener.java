/*
 * Records the action picked in the timer editor on the shared timer and ties a Hue switch's
 * brightness to it. It then rebuilds the editor's rows and summaries, so that rows which depend on
 * the action, such as colour, appear or disappear.
 */
package nl.daldevio.android.device.timer;

import androidx.preference.Preference;
import android.util.Log;

import nl.daldevio.library.hue.HueSwitch;

final class ActionChangeListener implements Preference.OnPreferenceChangeListener {
    final TimerEditFragment fragment;

    ActionChangeListener(TimerEditFragment timerEditFragment) {
        this.fragment = timerEditFragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, Object newObject) {
        String newValue = (String) newObject;

        // Stored before setupPreferences runs, because that method reads the timer's action to
        // decide whether the colour row is shown.
        fragment.timer.setAction(newValue);

        try {
            // if hueswitch
            if (fragment.device instanceof HueSwitch) {
                if ("on".equals(newValue)) {
                    fragment.timer.setBrightness(100);
                } else {
                    fragment.timer.setBrightness(0);
                }

                Log.d("TimerEditFragment", "setting bri: " + (String) newObject);

            }
        } catch (final NumberFormatException e) {
            Log.e("TimerEditFragment", newValue + " is not a number");
        }

        fragment.setupPreferences();
        fragment.updateSummaries();

        return true;
    }
}
