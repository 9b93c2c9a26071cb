/*
 * Builds the editing screen for a preset trigger. A single-preset picker goes into the trigger
 * category, and start time, end time and day pickers go into the conditions category. It relies on
 * TriggerPreferences calling addDevicePreferences and then addCommonPreferences after creating
 * each category.
 */
package nl.daldevio.android.alert4home;

import androidx.preference.PreferenceFragmentCompat;
import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.library.alert4home.PresetTrigger;
import nl.daldevio.library.alert4home.Trigger;

public class PresetTriggerPreferences extends TriggerPreferences {

	private TimePreferenceFactory timePreferences;
	
	private static final String TAG = "ag";
	
	public PresetTriggerPreferences(PreferenceFragmentCompat fragment, PresetTrigger trigger, boolean allowEdit)
	{
		super(fragment, trigger, allowEdit);
		this.trigger = trigger;
		// The time pickers use the hosting activity as their context.
		this.timePreferences = new TimePreferenceFactory(this.getActivity());
	}

	@Override
	public final void addDevicePreferences() {
		Log.e(TAG, "preset preference created");
		PresetListPreference presetPreference = createPresetPreference(this.trigger);
		// This replaces the MODE_TWO set by createPresetPreference; the change listener reads only
		// the first selected preset.
		presetPreference.setDisplayMode(PresetListPreference.DisplayMode.MODE_ONE);
		presetPreference.setTitle(R.string.preset);
		
		// The picker is preselected only when the stored value maps to a known preset; otherwise
		// it keeps its default.
		if(Preset.fromValue(((PresetTrigger)this.trigger).getPreset()) != null)
		{
			
			presetPreference.setPreset(Preset.fromValue(((PresetTrigger)this.trigger).getPreset()));
		}
		
		presetPreference.setOnPreferenceChangeListener(new PresetChangeListener(this, presetPreference));
		
		this.triggerCategory.addPreference(presetPreference);
	}

	@Override
	public final void addCommonPreferences() {
		
		// A missing time defaults to a whole-day window from 00:00 to 23:59, so both time pickers
		// always have a timer to show.
		if(trigger.getStartTime() == null)
		{
			trigger.setStartTime(createTimer("00:00"));
		}
		
		if(trigger.getEndTime() == null)
		{
			trigger.setEndTime(createTimer("23:59"));
		}
		this.conditionCategory.addPreference(this.timePreferences.createStartTimePreference(this.fragment.getParentFragment(), this.trigger));
		this.conditionCategory.addPreference(this.timePreferences.createEndTimePreference(this.fragment.getParentFragment(), this.trigger));
		this.conditionCategory.addPreference(this.createDayPreference(this.trigger));
		
	}
	
	public final PresetTrigger getPresetTrigger()
	{
		return (PresetTrigger)this.trigger;
	}

	@Override
	public final Trigger getTrigger()
	{
		return (PresetTrigger)this.trigger;
	}
}
