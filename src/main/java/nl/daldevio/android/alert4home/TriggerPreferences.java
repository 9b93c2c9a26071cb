/*
 * Base class for building a trigger's editing screen on a preference fragment. buildCategories
 * adds a trigger category and lets the subclass fill it through addDevicePreferences. It then adds
 * a conditions category, filled through addCommonPreferences. As a result, triggerCategory exists
 * before the first hook runs and conditionCategory before the second. The class also offers
 * builders for day and preset pickers. The preset picker's listener writes the selection back into
 * the trigger, marks it dirty and broadcasts it.
 */
package nl.daldevio.android.alert4home;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.configure.NotificationDaySelectionPreference;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.device.SwitchTimer;

public abstract class TriggerPreferences implements PreferenceProvider {

	protected PreferenceFragmentCompat fragment;
	protected Trigger trigger;
	protected boolean editable = false;
	/**
	 * Assigned in buildCategories and null before it runs.
	 */
	protected PreferenceCategory triggerCategory;
	protected PreferenceCategory conditionCategory;
	
	public TriggerPreferences(PreferenceFragmentCompat fragment, Trigger trigger, boolean allowEdit) {
		this.fragment = fragment;
		this.trigger = trigger;
		this.editable = allowEdit;
	}
	
	public final FragmentActivity getActivity()
	{
		return this.fragment.getActivity();
	}
	
	public final PreferenceScreen getPreferenceScreen()
	{
		return this.fragment.getPreferenceScreen();
	}
	
	/**
	 * Sets the summary to the entry label whose value equals the given one. If nothing matches,
	 * the summary is left unchanged; if several values match, the last one wins.
	 */
	protected static void applyEntrySummary(ListPreference lp, String value)
	{
		for (int i = 0; i < lp.getEntryValues().length; i++)
		{
			if (lp.getEntryValues()[i].equals(value))
				lp.setSummary(lp.getEntries()[i]);
		}
	}
	
	public final String getString(int ids) {
		return this.fragment.getString(ids);
	}
	
	/**
	 * Clearing first means repeated calls replace the categories rather than adding more. When the
	 * screen is null, only the clear step is skipped.
	 */
	protected final void resetScreen() {
		if (this.fragment.getPreferenceScreen() != null)
		{
			this.fragment.getPreferenceScreen().removeAll();
		}

		buildCategories();
	}
	
	protected final void buildCategories() {
		this.triggerCategory = new PreferenceCategory(this.fragment.getActivity());
		this.triggerCategory.setTitle(R.string.trigger);
		this.triggerCategory.setKey("trigger");
		// The category is put on the screen before the hook runs, so preferences a subclass adds
		// go into a category that is already shown.
		this.fragment.getPreferenceScreen().addPreference(triggerCategory);

		addDevicePreferences();
		
		this.conditionCategory = new PreferenceCategory(this.fragment.getActivity());
		this.conditionCategory.setTitle(R.string.conditions);
		this.conditionCategory.setKey("conditions");
		this.fragment.getPreferenceScreen().addPreference(conditionCategory);

		addCommonPreferences();
	}
	
	protected final NotificationDaySelectionPreference createDayPreference(Trigger trigger) {
		NotificationDaySelectionPreference daySelectPreference = new NotificationDaySelectionPreference(this.fragment.getActivity());
		daySelectPreference.setKey("repeat");
		daySelectPreference.setIcon(R.drawable.ic_action_date);
		daySelectPreference.disableSummary();
		daySelectPreference.setTitle(R.string.days);
		daySelectPreference.setDialogTitle(R.string.days);
		daySelectPreference.setSummary(R.string.every_day);
		daySelectPreference.setEntries(R.array.notification_time_interval);
		daySelectPreference.setEntryValues(R.array.notification_time_interval_values);
		daySelectPreference.setSelectedDays(trigger.getDays());
		daySelectPreference.setOnPreferenceChangeListener(new DaysChangeListener(this, trigger));
		return daySelectPreference;
	}
	
	protected final PresetListPreference createPresetPreference(Trigger trigger)
	{
		PresetListPreference presetPreference = new PresetListPreference(this.fragment.getActivity());
		presetPreference.setKey("preset");
		// Subclasses may change the mode afterwards, as the preset trigger screen does.
		presetPreference.setDisplayMode(PresetListPreference.DisplayMode.MODE_TWO);
		presetPreference.setIcon(R.drawable.ic_action_preset);
		presetPreference.setTitle(R.string.presets);
		presetPreference.setPresetIds(trigger.getPresets());
		presetPreference.setOnPreferenceChangeListener(new PresetIdsChangeListener(this, trigger, presetPreference));
		
		return presetPreference;
	}
	
	/**
	 * Builds a fixed clock-time timer from an HH:mm string, for example createTimer("23:59").
	 */
	protected static SwitchTimer createTimer(String time)
	{
		SwitchTimer timer = new SwitchTimer();
		timer.setTrigger(SwitchTimer.Trigger.OnTime);
		timer.setTime(time);
		return timer;
	}
	
	/**
	 * Not final, so subclasses can override it, as the preset trigger screen does.
	 */
	public Trigger getTrigger() {
		return trigger;
	}

	public final void setTrigger(Trigger trigger) {
		this.trigger = trigger;
	}

	public final PreferenceFragmentCompat getFragment() {
		return fragment;
	}

	/**
	 * Keeps the trigger's preset list in step with the picker. On each change it copies the
	 * picker's ids rather than the raw new value, marks the trigger dirty and broadcasts it with
	 * "IF".
	 */
	static final class PresetIdsChangeListener implements Preference.OnPreferenceChangeListener
	{
		final PresetListPreference presetPreference;
		final TriggerPreferences owner;
		final Trigger trigger;

		PresetIdsChangeListener(final TriggerPreferences owner, final Trigger trigger, final PresetListPreference presetPreference)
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
			// Returning true lets the preference accept the new value.
			return true;
		}
	}
}
