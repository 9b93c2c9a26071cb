/*
 * Base state shared by every kind of trigger: id, type, an optional start and end time, the preset
 * and day numbers it applies to, the actions to run, a notification, and active and dirty flags. A
 * new trigger starts with days 0 to 6 and presets 0 to 3, an empty action list and a new
 * TriggerNotification. Subclasses set the type in their constructors. The list getters return the
 * stored lists themselves, so edits through them change this trigger.
 */
package nl.daldevio.library.alert4home;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.notification.NotificationAction;

public abstract class Trigger {
	private static final long serialVersionUID = -7092365653086831467L;

	private int id;
	private TriggerType type;
	private SwitchTimer startTime;
	private SwitchTimer endTime;
	private ArrayList<Integer> presets = new ArrayList<Integer>();
	private List<Integer> days = new ArrayList<Integer>();
	private ArrayList<NotificationAction> actions = new ArrayList<NotificationAction>();
	private TriggerNotification notification;
	private boolean active;
	private boolean isDirty;

	public Trigger() {
		super();
		// Fills days with 0 through 6, seven entries; the contains check keeps each number from
		// being added twice.
		for(int i = 0; i < 7; i++) {
			if(!days.contains(i)) {
				days.add(i);
			}
		}

		// Fills presets with 0 through 3, four entries, in the same way.
		for(int i = 0; i < 4; i++) {
			if(!presets.contains(i)) {
				presets.add(i);
			}
		}

		// Gives every new trigger a notification, so getNotification returns non-null until
		// setNotification replaces it.
		notification = new TriggerNotification();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public TriggerType getType() {
		return type;
	}

	public void setType(TriggerType type) {
		this.type = type;
	}

	public SwitchTimer getStartTime() {
		return startTime;
	}

	public void setStartTime(SwitchTimer startTime) {
		this.startTime = startTime;
	}

	public SwitchTimer getEndTime() {
		return endTime;
	}

	public void setEndTime(SwitchTimer endTime) {
		this.endTime = endTime;
	}

	public ArrayList<Integer> getPresets() {
		return presets;
	}

	public void setPresets(ArrayList<Integer> presets) {
		this.presets = presets;
	}

	public List<Integer> getDays() {
		return days;
	}

	public void setDays(List<Integer> days) {
		this.days = days;
	}

	public ArrayList<NotificationAction> getActions() {
		return actions;
	}

	public void setActions(ArrayList<NotificationAction> actions) {
		this.actions = actions;
	}

	public TriggerNotification getNotification() {
		return notification;
	}

	public void setNotification(TriggerNotification notification) {
		this.notification = notification;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public String toString() {
		return super.toString() + " id=" + id + " startTime=" + startTime + " endTime=" + endTime + " actions=" + actions + " presets=" + presets + " days: " + days + " notification=" + notification;
	}

	public boolean isDirty() {
		return isDirty;
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}
}
