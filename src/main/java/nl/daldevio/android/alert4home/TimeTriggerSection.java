/*
 * Builds the UI section for a time trigger. The trigger category gets a time-of-day preference.
 * The condition category gets a day-repetition selector and a preset preference. Changes to the
 * days go through RepetitionChangeListener, which writes them into the TimeTrigger and broadcasts
 * an "IF" update.
 */
package nl.daldevio.android.alert4home;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.configure.NotificationTimePreference;
import nl.daldevio.android.preference.RepetitionSelectionPreference;
import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.alert4home.Trigger;

/**
 * Creates the Time Trigger Section on the UI
 */
public final class TimeTriggerSection extends TriggerPreferences {

	private TimePreferenceFactory timePreferenceFactory;

	public TimeTriggerSection(final PreferenceFragmentCompat fragment, final TimeTrigger trigger,
			final boolean isTabletOrEdit) {
		super(fragment, trigger, isTabletOrEdit);

		// Stores the trigger again after super; getTrigger and the add methods later cast it back
		// to TimeTrigger.
		this.trigger = trigger;

		// Built from the fragment's activity, so the fragment must already be attached.
		timePreferenceFactory = new TimePreferenceFactory(fragment.getActivity());
	}

	@Override
	public final void addDevicePreferences() {
		// The time preference belongs to the parent fragment and is built from the current
		// trigger.
		NotificationTimePreference preference = timePreferenceFactory.createOnTimePreference(fragment.getParentFragment(),
				(TimeTrigger) this.trigger);

		preference.setDialogTitle(getString(R.string.title_choose_time));
		triggerCategory.addPreference(preference);
	}

	/**
	 * Adds the days on which the timetrigger should repeat
	 */
	@Override
	public final void addCommonPreferences() {
		final PreferenceCategory category = conditionCategory;
		final TimeTrigger timeTrigger = (TimeTrigger) trigger;
		// The selector starts from the trigger's current days and reports changes to
		// RepetitionChangeListener, which holds this same trigger.
		RepetitionSelectionPreference dayRepeatTimePreferenceFragment = new RepetitionSelectionPreference(
				getActivity());
		dayRepeatTimePreferenceFragment.setKey("days");
		dayRepeatTimePreferenceFragment.setIcon(R.drawable.ic_action_date);
		dayRepeatTimePreferenceFragment.setTitle(R.string.days);
		dayRepeatTimePreferenceFragment.setDialogTitle(R.string.days);
		// Static summary text that is set here regardless of the trigger's days.
		dayRepeatTimePreferenceFragment.setSummary(R.string.every_day);
		dayRepeatTimePreferenceFragment.setEntries(R.array.timer_interval);
		dayRepeatTimePreferenceFragment.setEntryValues(R.array.timer_interval_values);
		dayRepeatTimePreferenceFragment.setRepetitions(timeTrigger.getDays());
		dayRepeatTimePreferenceFragment.setOnPreferenceChangeListener(new RepetitionChangeListener(this, timeTrigger));
		category.addPreference(dayRepeatTimePreferenceFragment);

		// The preset preference goes into the same condition category, after the day selector.
		conditionCategory.addPreference(createPresetPreference(trigger));
	}

	@Override
	public final Trigger getTrigger() {
		// The cast only narrows the type the method returns; the field already holds the
		// TimeTrigger from the constructor.
		return (TimeTrigger) trigger;
	}
}
