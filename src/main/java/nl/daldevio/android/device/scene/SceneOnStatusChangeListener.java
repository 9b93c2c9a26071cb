/*
 * Turns the on-state choice string into sceneSwitch fields according to fragment.deviceType.
 * Blind-like types get numeric codes, RadiatorValve gets a parsed temperature and Loxx keeps the
 * string as a mode. All other types use "on", "off" or "" for unset, with log lines for the last
 * two. The preferences are always refreshed afterwards.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;
import android.util.Log;

import nl.daldevio.library.device.DeviceType;

final class SceneOnStatusChangeListener implements Preference.OnPreferenceChangeListener {
    final SceneSwitchPreferenceFragment fragment;

    SceneOnStatusChangeListener(SceneSwitchPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // "down" gives 0, "up" gives 1, "favorite" gives 2 and any other string gives -1.
        if (this.fragment.deviceType == DeviceType.Somfy || this.fragment.deviceType == DeviceType.AsunSwitch || this.fragment.deviceType == DeviceType.Brel) {
            if (newValue.toString().equals("down")) {
                this.fragment.sceneSwitch.setOnStatus(0);
            } else {
                if (newValue.toString().equals("up")) {
                    this.fragment.sceneSwitch.setOnStatus(1);
                } else {
                    if (newValue.toString().equals("favorite")) {
                        this.fragment.sceneSwitch.setOnStatus(2);
                    } else {
                        this.fragment.sceneSwitch.setOnStatus(-1);
                    }
                }
            }
        } else {
            if (this.fragment.deviceType == DeviceType.RadiatorValve) {
                // For example, "19" gives 19.0; a non-numeric string throws NumberFormatException
                // before any field changes.
                this.fragment.sceneSwitch.setOnTemp(Double.parseDouble((String) newValue));
            } else {

                if (this.fragment.deviceType == DeviceType.Loxx) {
                    this.fragment.sceneSwitch.setOnMode((String) newValue);
                } else {
                    // "on" raises the status to 1 only from 0 or -1; an existing level such as 80
                    // from the slider is kept, and the later checks do not match "on", so nothing
                    // changes.
                    if (newValue.toString().equals("on") && this.fragment.sceneSwitch.getOnStatus() <= 0) {
                        this.fragment.sceneSwitch.setOnStatus(1);
                    } else {
                        if (newValue.toString().equals("off")) {
                            Log.d("SceneSwitchSpecificationFragment", "off");
                            // For color-capable types, "off" also zeroes hue, saturation and
                            // brightness along with the status.
                            if (this.fragment.deviceType == DeviceType.HueSwitch || this.fragment.deviceType == DeviceType.Smart2chLedLight || this.fragment.deviceType == DeviceType.Smart5chLedLight || this.fragment.deviceType == DeviceType.DimmerSocket) {
                                this.fragment.sceneSwitch.setOnHue(0);
                                this.fragment.sceneSwitch.setOnSat(0);
                                this.fragment.sceneSwitch.setOnBri(0);
                            }

                            this.fragment.sceneSwitch.setOnStatus(0);
                        } else {
                            if (newValue.toString().equals("")) {
                                Log.d("SceneSwitchSpecificationFragment", "Nothing");
                                // An empty choice sets every field to -1, the unset value
                                // SceneSwitchParcel starts its statuses with; any other string
                                // changes nothing for these types.
                                if (this.fragment.deviceType == DeviceType.HueSwitch || this.fragment.deviceType == DeviceType.Smart2chLedLight || this.fragment.deviceType == DeviceType.Smart5chLedLight || this.fragment.deviceType == DeviceType.DimmerSocket) {
                                    this.fragment.sceneSwitch.setOnHue(-1);
                                    this.fragment.sceneSwitch.setOnSat(-1);
                                    this.fragment.sceneSwitch.setOnBri(-1);
                                }

                                this.fragment.sceneSwitch.setOnStatus(-1);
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
