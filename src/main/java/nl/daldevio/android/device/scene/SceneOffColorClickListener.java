/*
 * Opens ColorPickerDialog for the off color; SceneOffColorCallback receives the picks and reaches
 * the fragment through this listener's field.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;

import nl.daldevio.android.device.ColorPickerDialog;

final class SceneOffColorClickListener implements Preference.OnPreferenceClickListener {
    final SceneSwitchPreferenceFragment fragment;

    SceneOffColorClickListener(SceneSwitchPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new ColorPickerDialog(this.fragment.getActivity(), new SceneOffColorCallback(this)).show2();
        // Returning false marks the click as not handled, so the preference's own click handling
        // still runs.
        return false;
    }
}
