/*
 * Stores the off level slider's value as off brightness for color-capable types and as off status
 * for the rest. The value is read from the preference itself rather than from newValue.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;

import nl.daldevio.android.preference.SeekBarPreference;
import nl.daldevio.library.device.DeviceType;

final class SceneOffLevelChangeListener implements Preference.OnPreferenceChangeListener {
    final SceneSwitchPreferenceFragment fragment;

    SceneOffLevelChangeListener(SceneSwitchPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // For example, level 40 on a HueSwitch gives offBri 40, while on a Dimmer it gives
        // offStatus 40.
        if (fragment.deviceType == DeviceType.HueSwitch || fragment.deviceType == DeviceType.Smart2chLedLight || fragment.deviceType == DeviceType.Smart5chLedLight || fragment.deviceType == DeviceType.DimmerSocket) {
            fragment.sceneSwitch.setOffBri(((SeekBarPreference) preference).getLevel());

        } else {
            fragment.sceneSwitch.setOffStatus(((SeekBarPreference) preference).getLevel());
        }
        // Returning true lets the slider keep its value; the preferences are not refreshed here.
        return true;
    }
}
