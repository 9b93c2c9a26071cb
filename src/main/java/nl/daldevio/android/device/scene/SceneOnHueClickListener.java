/*
 * Opens TempPickerDialog seeded with the current on hue. Slider moves are written back by
 * SceneOnHueSeekBarListener, which reaches the fragment through this listener.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;

import nl.daldevio.android.device.smartled.base.temppicker.TempPickerDialog;

final class SceneOnHueClickListener implements Preference.OnPreferenceClickListener {
    final SceneSwitchPreferenceFragment fragment;

    SceneOnHueClickListener(SceneSwitchPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final TempPickerDialog tempPickerDialog = new TempPickerDialog(this.fragment.getActivity());
        // The on hue field doubles as the temperature value, so the dialog starts where the last
        // edit ended.
        tempPickerDialog.setProgress(this.fragment.sceneSwitch.getOnHue());
        tempPickerDialog.setSeekBarChangeListener(new SceneOnHueSeekBarListener(this));
        tempPickerDialog.show();
        return false;
    }
}
