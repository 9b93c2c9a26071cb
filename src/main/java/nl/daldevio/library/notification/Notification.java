/*
 * Holds one notification definition: which sensor and event fire it and at what trigger threshold,
 * who receives it, an optional action, and the time window and days it applies to. Times arrive
 * either as ready SwitchTimer objects or as a label plus a value string, which getParsedTimer
 * turns into a Sunrise, Sunset or OnTime timer. isActionOnly tells notifications that only run an
 * action apart from those that also reach receivers.
 */
package nl.daldevio.library.notification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.device.SwitchTimer;

/**
 * Base class for a notification definition.
 */
public class Notification implements Serializable {

    private int id;
    private NotificationSensorType sensorType;
    private int sensorId;
    private double trigger;

    /**
     * The initial capacities are only sizing hints; both lists start empty.
     */
    private List<Integer> receivers = new ArrayList<>(5);

    private SwitchTimer startTime;
    private SwitchTimer endTime;

    private List<Integer> days = new ArrayList<>(7);
    private boolean active;
    private int soundId;

    private NotificationEvent event;
    private NotificationAction action;

    public int getId() { return id; }
    public void setId(int value) { this.id = value; }

    public NotificationSensorType getSensorType() { return sensorType; }
    public void setSensorType(NotificationSensorType value) { this.sensorType = value; }

    public int getSensorId() { return sensorId; }
    public void setSensorId(int value) { this.sensorId = value; }

    public NotificationEvent getEvent() { return event; }
    public void setEvent(NotificationEvent value) { this.event = value; }

    public double getTrigger() { return trigger; }
    public void setTrigger(double value) { this.trigger = value; }

    public List<Integer> getReceivers() { return this.receivers; }
    /**
     * The int is boxed, so indexOf compares receiver ids by value.
     */
    public boolean containsReceiver(int id) { return receivers.indexOf(id) != -1; }
    /**
     * Stores the given list itself, so later changes the caller makes to it show through here.
     */
    public void setReceivers(List<Integer> value) { this.receivers = value; }

    public SwitchTimer getStartTime() { return startTime; }
    public void setStartTime(SwitchTimer value) { this.startTime = value; }
    /**
     * type is "sunset", "sunrise", "time" or empty; getParsedTimer decides how value is read.
     */
    public void setStartTime(String type, String value) { this.startTime = getParsedTimer(type, value); }

    public SwitchTimer getEndTime() { return endTime; }
    public void setEndTime(SwitchTimer value) { this.endTime = value; }
    public void setEndTime(String type, String value) { this.endTime = getParsedTimer(type, value); }

    public List<Integer> getDays() { return days; }
    public void setDays(List<Integer> value) { this.days = value; }

    public boolean isActive() { return active; }
    public void setActive(boolean value) { this.active = value; }

    public int getSoundId() { return soundId; }
    public void setSoundId(int value) { this.soundId = value; }

    public NotificationAction getAction() { return this.action; }
    public void setAction(NotificationAction value) { this.action = value; }

    /**
     * True when an action is set and no receiver is listed; for example, an action with receivers
     * [] is action-only, while the same action with receivers [4] is not.
     */
    public boolean isActionOnly() { return this.action != null && this.receivers.size() == 0; }


    /**
     * @param offsetOrTime start part of timer
     * @param value value to parse
     * @return a fully marshalled timer for immediate consumption
     */
    private SwitchTimer getParsedTimer(String offsetOrTime, String value) {
        SwitchTimer timer = new SwitchTimer();

        // Example: ("sunset", "+20") gives a Sunset timer with an offset of 20 minutes, and
        // ("time", value) gives an OnTime timer holding value as is.
        if (offsetOrTime.equals("sunset")) {
            timer.setTrigger(SwitchTimer.Trigger.Sunset);
            timer.setOffsetMinutes(parseOffset(value));
        } else if (offsetOrTime.equals("sunrise")) {
            timer.setTrigger(SwitchTimer.Trigger.Sunrise);
            timer.setOffsetMinutes(parseOffset(value));
        } else if (offsetOrTime.length() == 0 || offsetOrTime.equals("time")) {
            timer.setTrigger(SwitchTimer.Trigger.OnTime);
            timer.setTime(value);
        }

        return timer;
    }

    /**
     * @param offset offset to parse
     * @return a fully marshalled offset
     */
    private int parseOffset(String offset) {
        // A leading plus is dropped before base-10 parsing; non-numeric text throws
        // NumberFormatException to the setter's caller.
        return Integer.parseInt(offset.startsWith("+") ? offset.substring(1) : offset, 10);
    }

    @Override public String toString() {
        // Starts with Object's class-and-hash form; days, active, soundId and action are left out.
        return super.toString() + " id=" + id + " sensorType=" + sensorType + " sensorId=" + sensorId + " event=" + event + " trigger=" + trigger + " startTime=" + startTime + " endTime=" + endTime + " receivers=" + receivers;
    }
}
