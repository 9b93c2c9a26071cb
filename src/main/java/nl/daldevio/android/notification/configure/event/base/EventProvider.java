package nl.daldevio.android.notification.configure.event.base;

import android.content.Context;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceCategory;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.library.alert4home.DeviceTrigger;
import nl.daldevio.library.notification.Notification;
import nl.daldevio.library.notification.NotificationEvent;

/**
 * Base class providing preference controls for selecting a notification event type.
 */
public abstract class EventProvider {
	private Context context;
	private ListPreference listPreference;
	private PreferenceCategory category;
	private ConfigOption selectedOption;

	public EventProvider(Context context) {
		this.context = context;
	}

	public final Context getContext() {
		return this.context;
	}

	public final ListPreference getListPreference() {
		return listPreference;
	}

	protected abstract List<ConfigOption> getOptions();

	/**
	 * Subclasses have to implement this method so that a call to {@link #getEvent()} always returns the current event type selected by the preferences.
	 * 
	 * @return The type of the event currently selected by the preferences.
	 */
	public abstract NotificationEvent getEvent();

	/**
	 * Set up the preference controls that will display a list with the names of the event types and provide a mechanism to make a selection.
	 * An {@link EventChangeListener} handles the selection made by the user.
	 */
	public void bindPreferences(PreferenceCategory category, Notification notification, DeviceTrigger trigger) {
		// Falls back to the first option when neither source names a known event.
		int selectedIndex = 0;

		if (category != null) {
			this.category = category;

			listPreference = new ListPreference(context);
			listPreference.setIcon(R.drawable.ic_action_event_type);
			listPreference.setKey("event");
			listPreference.setTitle(R.string.type);
			listPreference.setDialogTitle(R.string.select_event_type);
			// Not persistent: the selection lives in this provider and in the trigger, not in
			// shared preferences.
			listPreference.setPersistent(false);
		}

		if (notification != null) {
			selectedIndex = indexOfEvent(notification.getEvent());
		}

		// Checked after the notification, so a trigger's event wins when both are given.
		if (trigger != null) {
			selectedIndex = indexOfEvent(trigger.getEvent());
		}

		if (category != null) {
			// Entry values are index strings, so index i matches getOptions().get(i) as long as
			// the option order stays fixed.
			listPreference.setDefaultValue(Integer.toString(selectedIndex));
			listPreference.setEntries(getSummaries());
			listPreference.setEntryValues(getIndices());
			listPreference.setSummary(getSummaries()[selectedIndex]);
			// With a single option there is nothing to choose, so the list is shown disabled.
			listPreference.setEnabled(getSummaries().length > 1);

			listPreference.setOnPreferenceChangeListener(new EventChangeListener(this, trigger));
			category.addPreference(listPreference);
		}

		// Assigned directly rather than through selectOption, so an override does not run before
		// subclasses have stored their own state. Throws if getOptions() is empty.
		selectedOption = getOptions().get(selectedIndex);
	}

	/**
	 * Return the the index of the provided event type in the summaries.
	 * 
	 * @return The index of the event type name in the event summaries, or 0 if the event can not be found.
	 */
	private int indexOfEvent(NotificationEvent event) {
		List<ConfigOption> options = getOptions();

		for (int i = 0; i < options.size(); i++) {
			if (options.get(i).containsEvent(event)) {
				return i;
			}
		}

		// 0 also covers a null event or one no option contains.
		return 0;
	}

	/**
	 * Set the provided option as the selected {@link ConfigOption}.
	 */
	protected void selectOption(ConfigOption option) {
		this.selectedOption = option;
	}

	public final ConfigOption getSelectedOption() {
		return this.selectedOption;
	}

	/**
	 * Create and return a CharSequence array containing the titles of the options.
	 * 
	 * @return A CharSequence array with the titles of all options of this provider.
	 */
	private CharSequence[] getSummaries() {
		List<ConfigOption> options = getOptions();

		CharSequence[] summaries = new CharSequence[options.size()];
		for (int i = 0; i < options.size(); i++) {
			summaries[i] = options.get(i).getTitle();
		}

		return summaries;
	}

	/**
	 * Create and return a CharSequence array containing integers from 0 to N where N = number of options - 1.
	 * 
	 * @return All possible indices as a CharSequence array.
	 */
	private CharSequence[] getIndices() {
		List<ConfigOption> options = getOptions();

		CharSequence[] indices = new CharSequence[options.size()];
		for (int i = 0; i < options.size(); i++) {
			indices[i] = Integer.toString(i);
		}

		return indices;
	}

}
