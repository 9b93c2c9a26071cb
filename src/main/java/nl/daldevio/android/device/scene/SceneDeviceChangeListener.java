/*
 * Applies a device picked for a scene entry to the fragment's sceneSwitch and refreshes the
 * preferences. A null pick changes nothing, and if the entry still has no device afterwards, the
 * activity is closed.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;

import nl.daldevio.library.device.generic.DaldeVioDevice;

final class SceneDeviceChangeListener implements Preference.OnPreferenceChangeListener {
    final SceneSwitchPreferenceFragment fragment;

    SceneDeviceChangeListener(SceneSwitchPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue != null) {
            this.fragment.sceneSwitch.setDevice((DaldeVioDevice) newValue);
            this.fragment.updatePreferences();
        }
        // Checked after the update, so a null pick on an entry that already has a device keeps the
        // screen open.
        if (this.fragment.sceneSwitch.getDevice() == null) {
            this.fragment.getActivity().finish();
        }
        return true;
    }
}
