/*
 * Handles a bulb checkbox toggle on the bridge edit screen. Checking a bulb is allowed only while
 * the projected number of switches stays under the maximum, and unchecking always goes through.
 * Either way the screen is marked as changed and the save menu is refreshed.
 */
package nl.daldevio.android.device.hue.fragment;

import androidx.preference.Preference;

final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final HueBridgeEditFragment fragment;

    PreferenceChangeListener(HueBridgeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        boolean value = ((Boolean) obj).booleanValue();
        BulbCheckBoxPreference bulbCheckBoxPreference = (BulbCheckBoxPreference) preference;
        if (value) {
            fragment.computeSyncActions();
            // Projected total once pending sync actions are applied. For example, 3 switches + 2
            // adds - 1 remove = 4; with a maximum of 4 the dialog is shown and the box stays
            // unchecked.
            int numActive = fragment.countSwitches() + fragment.countAddActions() - fragment.countRemoveActions();
            if (numActive >= HueBridgeEditFragment.getMaxSwitches()) {
                fragment.showMaxReachedDialog();
            } else {
                bulbCheckBoxPreference.setChecked(value);
                bulbCheckBoxPreference.getBulb().setShouldSynchronize(value);
            }
        } else {
            bulbCheckBoxPreference.setChecked(value);
            bulbCheckBoxPreference.getBulb().setShouldSynchronize(value);
        }
        fragment.changed = true;
        fragment.updateSaveMenu();
        // Returning false stops the preference from storing the new value itself, so the state set
        // above is the only change made.
        return false;
    }
}
