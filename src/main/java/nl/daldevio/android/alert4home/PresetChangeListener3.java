package nl.daldevio.android.alert4home;

import androidx.preference.Preference;

import nl.daldevio.library.alert4home.Trigger;

final class PresetChangeListener3 implements Preference.OnPreferenceChangeListener
{
	final PresetListPreference presetPreference;
	final TriggerPreferences owner;
	final Trigger trigger;

	PresetChangeListener3(final TriggerPreferences owner, final Trigger trigger, final PresetListPreference presetPreference)
	{
		this.owner = owner;
		this.trigger = trigger;
		this.presetPreference = presetPreference;
	}

	public final boolean onPreferenceChange(final Preference preference, final Object obj)
	{
		trigger.setPresets(this.presetPreference.getPresetIds());
		trigger.setDirty(true);
		TriggerHelper.broadcastTriggerUpdate(owner.getActivity(), trigger, "IF");
		return true;
	}
}
