/*
 * Opens ColorPickerDialog for the on color; SceneOnColorCallback receives the picks and reaches
 * the fragment through this listener's field.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;

import nl.daldevio.android.device.ColorPickerDialog;

final class SceneOnColorClickListener implements Preference.OnPreferenceClickListener {
    final SceneSwitchPreferenceFragment fragment;

    SceneOnColorClickListener(SceneSwitchPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new ColorPickerDialog(this.fragment.getActivity(), new SceneOnColorCallback(this)).show2();
        // Returning false marks the click as not handled, so the preference's own click handling
        // still runs.
        return false;
    }
}
