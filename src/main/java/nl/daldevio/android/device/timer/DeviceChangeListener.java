/*
 * Applies a device picked in the timer editor and rebuilds the screen for that kind of device.
 * Picking no device closes the editor.
 */
package nl.daldevio.android.device.timer;

import androidx.preference.Preference;

import nl.daldevio.library.device.generic.DaldeVioDevice;

final class DeviceChangeListener implements Preference.OnPreferenceChangeListener {

    final TimerEditFragment fragment;

    DeviceChangeListener(TimerEditFragment timerEditFragment) {
        this.fragment = timerEditFragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {

        fragment.device = (DaldeVioDevice) newValue;

        // Close the editor when no device was picked
        if (fragment.device == null) {
            fragment.getActivity().finish();
            return true;
        }

        // With the device now set, setupPreferences removes the device picker row and loads the
        // action choices for the new device type.
        fragment.setupPreferences();
        fragment.updateSummaries();
        return true;
    }
}
