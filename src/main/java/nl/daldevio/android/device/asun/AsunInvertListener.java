/*
 * Keeps the parcel's switch mode in step with the invert checkbox: true becomes Inverted and false
 * becomes Normal, and returning true lets the checkbox keep its new value.
 */
package nl.daldevio.android.device.asun;

import androidx.preference.Preference;

import nl.daldevio.library.device.AsunSwitch;

final class AsunInvertListener implements Preference.OnPreferenceChangeListener {
    final AsunAddFragment owner;

    AsunInvertListener(AsunAddFragment asunAddFragment) {
        this.owner = asunAddFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        this.owner.getParcel().setSwitchMode(((Boolean) newValue).booleanValue() ? AsunSwitch.SwitchMode.Inverted : AsunSwitch.SwitchMode.Normal);
        return true;
    }
}
