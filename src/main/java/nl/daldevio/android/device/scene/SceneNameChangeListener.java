/*
 * Copies an edited scene name into SceneAddFragment's deviceParcel and lets updateNameField show
 * it; returning true lets the preference keep the new text.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;

final class SceneNameChangeListener implements Preference.OnPreferenceChangeListener {
    final SceneAddFragment fragment;

    SceneNameChangeListener(SceneAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        this.fragment.deviceParcel.setName((String) newValue);
        this.fragment.updateNameField();
        return true;
    }
}
