/*
 * Describes one selectable measurement: a display title, a description, a map from threshold
 * direction to event, the list of selectable values and a default value. The event lookups work in
 * both directions, so a stored event can be traced back to its option and direction when
 * preferences are restored.
 */
package nl.daldevio.android.notification.configure.event.base;

import java.util.List;
import java.util.Map;

import nl.daldevio.library.notification.NotificationEvent;

public final class ConfigOption {
	private Map<ThresholdDirection, NotificationEvent> eventMap;
	private String title;
	private String description;
	private List<ValueOption> values;
	/**
	 * The default is compared with ValueOption values, not with list positions.
	 */
	private int defaultValue;

	public ConfigOption(String title, String description, Map<ThresholdDirection, NotificationEvent> eventMap, List<ValueOption> values, int defaultValue) {
		this.title = title;
		this.description = description;
		this.eventMap = eventMap;
		this.values = values;
		this.defaultValue = defaultValue;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDescription() {
		return description;
	}

	public final NotificationEvent getEventFor(ThresholdDirection direction) {
		// Returns null for a direction that has no entry in the map.
		return eventMap.get(direction);
	}

	public final List<ValueOption> getValues() {
		return values;
	}

	public final int getDefaultValue() {
		return defaultValue;
	}

	/**
	 * This reverse lookup compares events by identity and returns null when the event is not in
	 * this option's map.
	 */
	public final ThresholdDirection getDirectionFor(NotificationEvent event) {
		for (Map.Entry<ThresholdDirection, NotificationEvent> e : eventMap.entrySet()) {
			if (e.getValue() == event) {
				return e.getKey();
			}
		}
		return null;
	}

	public final boolean containsEvent(NotificationEvent event) {
		// Returns false for any event that belongs to a different option, including null when the
		// map holds no null event.
		return eventMap.values().contains(event);
	}

	@Override
	public final String toString() {
		return title + " " + eventMap.values();
	}
}
