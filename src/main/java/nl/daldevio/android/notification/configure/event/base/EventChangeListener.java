/*
 * Handles the user picking another event type in the list preference. The listener finds the
 * position of the chosen entry value, shows that entry as the summary and makes the option at the
 * same position the provider's selection. When a trigger is being edited, it also copies the
 * provider's resulting event onto the trigger, marks the trigger dirty and broadcasts it.
 */
package nl.daldevio.android.notification.configure.event.base;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import nl.daldevio.android.alert4home.TriggerHelper;
import nl.daldevio.library.alert4home.DeviceTrigger;

final class EventChangeListener implements Preference.OnPreferenceChangeListener {
	final EventProvider	owner;
	final DeviceTrigger	trigger;


	EventChangeListener(EventProvider eventProvider, DeviceTrigger deviceTrigger) {
		this.owner = eventProvider;
		this.trigger = deviceTrigger;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		ListPreference listPreference = (ListPreference) preference;

		// bindPreferences sets the entry values to "0", "1" and so on, so the matching position is
		// also the index into getOptions().
		for (int i = 0; i < listPreference.getEntryValues().length; i++) {
			if (listPreference.getEntryValues()[i].equals(newValue)) {
				preference.setSummary(listPreference.getEntries()[i]);
				// The option is selected before getEvent() is read. In a value provider, selecting
				// an option recomputes the event, so the trigger receives the event of the newly
				// chosen type.
				owner.selectOption(owner.getOptions().get(i));

				if (null != trigger) {
					trigger.setEvent(owner.getEvent());
					trigger.setDirty(true);
					TriggerHelper.broadcastTriggerUpdate(owner.getContext(), trigger, "IF");
				}
			}
		}

		// Always returning true lets the preference accept and store the new choice.
		return true;
	}
}
