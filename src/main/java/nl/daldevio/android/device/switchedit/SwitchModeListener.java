/*
 * Applies the invert checkbox of an AsunSwitch to the device object: checked sets
 * SwitchMode.Inverted, and unchecked sets Normal.
 */
package nl.daldevio.android.device.switchedit;

import androidx.preference.Preference;

import nl.daldevio.library.device.AsunSwitch;

final class SwitchModeListener implements Preference.OnPreferenceChangeListener {
    final SwitchEditFragment owner;
    final AsunSwitch asunSwitch;

    SwitchModeListener(SwitchEditFragment switcheditfragment, AsunSwitch asunswitch) {
        super();
        owner = switcheditfragment;
        asunSwitch = asunswitch;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The checkbox delivers a Boolean; returning true accepts the change so the checkbox shows
        // its new state.
        boolean inverted = (Boolean) newValue;
        asunSwitch.setSwitchMode(inverted ? AsunSwitch.SwitchMode.Inverted : AsunSwitch.SwitchMode.Normal);
        return true;
    }
}
