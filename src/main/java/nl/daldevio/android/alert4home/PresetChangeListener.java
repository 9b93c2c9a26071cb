/*
 * Reacts to a change in the single-preset picker. It copies the picker's first preset value into
 * the edited preset trigger, marks the trigger dirty, refreshes the picker summary and broadcasts
 * the updated trigger.
 */
package nl.daldevio.android.alert4home;

import androidx.preference.Preference;

final class PresetChangeListener implements Preference.OnPreferenceChangeListener
{
	final PresetTriggerPreferences	owner;
	final PresetListPreference	presetPreference;

	PresetChangeListener(PresetTriggerPreferences afragment, PresetListPreference preference)
	{
		this.owner = afragment;
		this.presetPreference = preference;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		owner.getPresetTrigger().setPreset(presetPreference.getFirstPreset().getValue());
		owner.trigger.setDirty(true);
		presetPreference.updateSummary();
		TriggerHelper.broadcastTriggerUpdate(owner.getActivity(), this.owner.getPresetTrigger(), "IF");
		// Returning true lets the preference accept the new value.
		return true;
	}
}
