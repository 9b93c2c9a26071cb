/*
 * Turns the off-state choice string into sceneSwitch fields according to fragment.deviceType.
 * Blind-like types get numeric codes, RadiatorValve gets a parsed temperature and Loxx keeps the
 * string as a mode. All other types use "on", "off" or "" for unset. The preferences are always
 * refreshed afterwards.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;

import nl.daldevio.library.device.DeviceType;

final class SceneOffStatusChangeListener implements Preference.OnPreferenceChangeListener {
    final SceneSwitchPreferenceFragment fragment;

    SceneOffStatusChangeListener(SceneSwitchPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // "down" gives 0, "up" gives 1, "favorite" gives 2 and any other string gives -1.
        if (this.fragment.deviceType == DeviceType.Somfy || this.fragment.deviceType == DeviceType.AsunSwitch || this.fragment.deviceType == DeviceType.Brel) {
            if (newValue.toString().equals("down")) {
                this.fragment.sceneSwitch.setOffStatus(0);
            } else {
                if (newValue.toString().equals("up")) {
                    this.fragment.sceneSwitch.setOffStatus(1);
                } else {
                    if (newValue.toString().equals("favorite")) {
                        this.fragment.sceneSwitch.setOffStatus(2);
                    } else {
                        this.fragment.sceneSwitch.setOffStatus(-1);
                    }
                }
            }
        } else {
            if (this.fragment.deviceType == DeviceType.RadiatorValve) {
                // For example, "21.5" gives 21.5; a non-numeric string throws
                // NumberFormatException before any field changes.
                this.fragment.sceneSwitch.setOffTemp(Double.parseDouble((String) newValue));
            } else {

                if (this.fragment.deviceType == DeviceType.Loxx) {
                    this.fragment.sceneSwitch.setOffMode((String) newValue);
                } else {
                    // "on" raises the status to 1 only from 0 or -1; an existing level such as 60
                    // from the slider is kept, and the later checks do not match "on", so nothing
                    // changes.
                    if (newValue.toString().equals("on") && this.fragment.sceneSwitch.getOffStatus() <= 0) {
                        this.fragment.sceneSwitch.setOffStatus(1);
                    } else {
                        if (newValue.toString().equals("off")) {
                            // For color-capable types, "off" also zeroes hue, saturation and
                            // brightness along with the status.
                            if (this.fragment.deviceType == DeviceType.HueSwitch || this.fragment.deviceType == DeviceType.Smart2chLedLight || this.fragment.deviceType == DeviceType.Smart5chLedLight || this.fragment.deviceType == DeviceType.DimmerSocket) {
                                this.fragment.sceneSwitch.setOffHue(0);
                                this.fragment.sceneSwitch.setOffSat(0);
                                this.fragment.sceneSwitch.setOffBri(0);
                            }

                            this.fragment.sceneSwitch.setOffStatus(0);
                        } else {
                            // An empty choice sets every field to -1, the same unset value
                            // SceneSwitchParcel starts its statuses with; any other string changes
                            // nothing for these types.
                            if (newValue.toString().equals("")) {
                                if (this.fragment.deviceType == DeviceType.HueSwitch || this.fragment.deviceType == DeviceType.Smart2chLedLight || this.fragment.deviceType == DeviceType.Smart5chLedLight || this.fragment.deviceType == DeviceType.DimmerSocket) {
                                    this.fragment.sceneSwitch.setOffHue(-1);
                                    this.fragment.sceneSwitch.setOffSat(-1);
                                    this.fragment.sceneSwitch.setOffBri(-1);
                                }

                                this.fragment.sceneSwitch.setOffStatus(-1);
                            }
                        }
                    }
                }
            }
        }

        this.fragment.updatePreferences();
        // Returning false stops the preference from storing the raw value, so sceneSwitch stays
        // the only place the choice is kept.
        return false;
    }
}
