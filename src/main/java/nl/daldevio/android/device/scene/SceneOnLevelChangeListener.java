/*
 * Stores the on level slider's value as on brightness for color-capable types and as on status for
 * the rest, logging each write. The value is read from the preference itself rather than from
 * newValue.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;
import android.util.Log;

import nl.daldevio.android.preference.SeekBarPreference;
import nl.daldevio.library.device.DeviceType;

final class SceneOnLevelChangeListener implements Preference.OnPreferenceChangeListener {
    final SceneSwitchPreferenceFragment fragment;

    SceneOnLevelChangeListener(SceneSwitchPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // For example, level 75 on a Smart5chLedLight gives onBri 75, while on a Switch it gives
        // onStatus 75; this type list matches the off listener and
        // SceneSwitchParcel.toSceneSwitch.
        if (this.fragment.deviceType == DeviceType.HueSwitch || this.fragment.deviceType == DeviceType.Smart2chLedLight || this.fragment.deviceType == DeviceType.Smart5chLedLight || this.fragment.deviceType == DeviceType.DimmerSocket) {
            Log.d(SceneSwitchPreferenceFragment.TAG, "setting value for device bri " + fragment.sceneSwitch + " " + ((SeekBarPreference) preference).getLevel());
            this.fragment.sceneSwitch.setOnBri(((SeekBarPreference) preference).getLevel());

        } else {
            Log.d(SceneSwitchPreferenceFragment.TAG, "setting value for device onvalue" + fragment.sceneSwitch + " " + ((SeekBarPreference) preference).getLevel());
            this.fragment.sceneSwitch.setOnStatus(((SeekBarPreference) preference).getLevel());
        }

        // Returning true lets the slider keep its value; the preferences are not refreshed here.
        return true;
    }
}
