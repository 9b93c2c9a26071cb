/*
 * Adds a threshold direction and value to event-type selection. bindPreferences first lets the
 * base class build the type list and pick the starting option, then stores the notification and
 * trigger and creates the value preference. It then re-runs selectOption so that preference gets
 * filled in. selectOption restores direction and value from the notification or trigger, falling
 * back to Above and the option default, and then calls applyValue. applyValue parses a "Direction
 * value" string into event, value and inValue, which ValueChangeListener reads directly.
 */
package nl.daldevio.android.notification.configure.event.base;

import android.content.Context;
import androidx.preference.PreferenceCategory;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.configure.action.NotificationActionValuePreference;
import nl.daldevio.library.alert4home.DeviceTrigger;
import nl.daldevio.library.notification.Notification;
import nl.daldevio.library.notification.NotificationEvent;

public abstract class ValueEventProvider extends EventProvider {

	/**
	 * This is an inner class, so subclasses can create it with new inside getOptions(). Each map
	 * holds exactly the two direction entries.
	 */
	public final class ThresholdMap extends HashMap<ThresholdDirection, NotificationEvent> {
		public ThresholdMap(NotificationEvent above, NotificationEvent below) {
			put(ThresholdDirection.Above, above);
			put(ThresholdDirection.Below, below);
		}
	}

	private NotificationActionValuePreference valuePreference;
	private Notification notification;
	private DeviceTrigger trigger;
	/**
	 * The value key of the chosen ValueOption, for example 105 for 10.5 °C.
	 */
	private int value;
	/**
	 * The unit value matching that key, such as 10.5. It is package-visible so the change listener
	 * can copy it to the trigger.
	 */
	double inValue;
	NotificationEvent event;

	public ValueEventProvider(Context context) {
		super(context);
		System.out.println("--- EventWithValueProvider is being recreated.");
	}

	@Override
	public final NotificationEvent getEvent() {
		return event;
	}

	@Override
	public final void bindPreferences(PreferenceCategory category, Notification notification, DeviceTrigger trigger) {
		// The base call chooses the selected option from the notification's or trigger's event,
		// and the re-selection below depends on that choice.
		super.bindPreferences(category, notification, trigger);

		// These must be stored before the re-selection, because selectOption reads them to restore
		// the saved direction and value.
		this.notification = notification;
		this.trigger = trigger;

		if (category != null) {
			valuePreference = new NotificationActionValuePreference(getContext());
			valuePreference.setIcon(R.drawable.ic_action_event_value);
			valuePreference.setKey("value");
			valuePreference.setTitle(R.string.value);
			valuePreference.setDialogTitle(R.string.select_value);
			valuePreference.setPersistent(false);

			valuePreference.setOnPreferenceChangeListener(new ValueChangeListener(this, trigger));
			category.addPreference(valuePreference);
		}

		// Re-select the current option now that the value preference exists.
		selectOption(getSelectedOption());
	}

	/**
	 * Expects "Above 105" or "Below 105". A missing part, a name that is not an exact enum
	 * constant, or a non-integer number makes this throw. For example, "Below 250" on today's
	 * energy usage gives EnergyTodayBelow with value 250 and inValue 25.
	 */
	void applyValue(Object newValue) {
		String[] parts = newValue.toString().split(" ");
		ThresholdDirection direction = ThresholdDirection.valueOf(parts[0]);

		// Remember the event type and value.
		event = getSelectedOption().getEventFor(direction);
		value = Integer.parseInt(parts[1]);

		inValue = getInValueFor(event, value);

		System.out.println("[updateValue] Event: " + event + ", Value: " + value + ", In Value: " + inValue);
	}

	/**
	 * Returns the matching entry's value key, not its list position. The 0.001 tolerance absorbs
	 * floating-point drift, and a stored 10.5 °C yields 105. If no entry matches, it falls back to
	 * the option's default.
	 */
	private static int findValueIndex(ConfigOption option, double inValue) {
		for (ValueOption valueOption : option.getValues()) {
			if (valueOption.getInValue() == inValue || (Math.abs(valueOption.getInValue() - inValue) < 0.001)) {
				return valueOption.getValue();
			}
		}

		return option.getDefaultValue();
	}

	/**
	 * Returns the in-value of the first entry with this key among the options containing the
	 * event. When nothing matches, it returns 0, which cannot be told apart from a real 0.
	 */
	private double getInValueFor(NotificationEvent event, int value) {
		for (ConfigOption option : getOptions()) {
			if (!option.containsEvent(event)) {
				continue;
			}

			for (ValueOption valueOption : option.getValues()) {
				if (valueOption.getValue() == value) {
					return valueOption.getInValue();
				}
			}
		}

		return 0;
	}

	@Override
	protected final void selectOption(ConfigOption option) {
		super.selectOption(option);

		int value = option.getDefaultValue();
		ThresholdDirection direction = ThresholdDirection.Above;

		// Saved settings are restored only when they belong to this option, so switching to
		// another type starts at Above with the default. The trigger check runs second, so a
		// trigger wins over a notification.
		if (notification != null && option.containsEvent(notification.getEvent())) {
			direction = option.getDirectionFor(notification.getEvent());
			value = findValueIndex(option, notification.getTrigger());
		}

		if (trigger != null && option.containsEvent(trigger.getEvent())) {
			direction = option.getDirectionFor(trigger.getEvent());
			value = findValueIndex(option, trigger.getTrigger());
		}

		// valuePreference is null before bindPreferences creates it or when no category was given.
		// In those cases only the internal state is updated.
		if (valuePreference != null) {
			valuePreference.setText(option.getDescription());
			valuePreference.setOptions(option);
			valuePreference.setDefaultValue(Integer.toString(value));
			// This string uses the same "Direction value" format that applyValue parses.
			valuePreference.setValue(direction.toString() + " " + value);
			// A value preference exists only when a category was given, and in that case the list
			// preference exists too.
			valuePreference.setDialogTitle(getListPreference().getSummary());
		}

		// This keeps event, value and inValue consistent with the option, even when there is no
		// preference to show them.
		applyValue(direction + " " + value);
	}

	public final int getValue() {
		return value;
	}

	public final double getInValue() {
		return inValue;
	}

	/**
	 * The German locale uses a comma separator and at least one decimal, so 3.0 is shown as "3,0".
	 * The default three-decimal maximum turns an accumulated 2.0999999999999996 into "2,1".
	 */
	protected static String formatValue(Double value) {
		NumberFormat format = NumberFormat.getInstance(Locale.GERMAN);
		format.setMinimumFractionDigits(1);
		return format.format(value);
	}
}
