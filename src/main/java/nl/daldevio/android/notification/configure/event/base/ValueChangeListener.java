/*
 * Handles a new direction-and-value choice from the value preference. The provider parses the
 * choice first, which updates its event and in-value. When a trigger is being edited, those two
 * results are then copied onto the trigger, which is marked dirty and broadcast.
 */
package nl.daldevio.android.notification.configure.event.base;

import androidx.preference.Preference;
import android.util.Log;

import nl.daldevio.android.alert4home.TriggerHelper;
import nl.daldevio.library.alert4home.DeviceTrigger;

final class ValueChangeListener implements Preference.OnPreferenceChangeListener {
	final ValueEventProvider	owner;
	final DeviceTrigger			trigger;


	ValueChangeListener(ValueEventProvider eventProvider, DeviceTrigger deviceTrigger) {
		this.owner = eventProvider;
		this.trigger = deviceTrigger;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Log.d("EventWithValueProvider", "UPDATED VALUE");
		// This must run before the trigger is updated, because it sets the event and inValue
		// fields read below. newValue has the form "Above 105".
		owner.applyValue(newValue);
		if (trigger != null) {
			trigger.setEvent(owner.event);
			// The trigger receives the unit value, such as 10.5, not the stored tenths key, such
			// as 105.
			trigger.setTrigger(owner.inValue);
			trigger.setDirty(true);
			TriggerHelper.broadcastTriggerUpdate(owner.getContext(), trigger, "IF");
			Log.d("EventWithValueProvider", "Trigger event set to " + owner.event + " " + owner.inValue);
		}

		return true;
	}
}
