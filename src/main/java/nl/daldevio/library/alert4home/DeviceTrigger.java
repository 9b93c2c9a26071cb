/*
 * Holds the settings of a trigger driven by a sensor: which sensor it watches (id and type), which
 * notification event it reacts to, a numeric trigger value and whether to check it on start. The
 * constructor fixes the base type to Device, and toString appends these fields to the base
 * description.
 */
package nl.daldevio.library.alert4home;

import nl.daldevio.library.notification.NotificationEvent;
import nl.daldevio.library.notification.NotificationSensorType;

public class DeviceTrigger extends Trigger {

	private int sensorId;
	private NotificationSensorType sensorType;
	private NotificationEvent event;
	private double trigger;
	/**
	 * Stays false unless setCheckOnStart is called.
	 */
	private boolean checkOnStart = false;

	public DeviceTrigger() {
		super();
		setType(TriggerType.Device);
	}

	public int getSensorId() {
		return sensorId;
	}
	public void setSensorId(int sensorId) {
		this.sensorId = sensorId;
	}

	public NotificationSensorType getSensorType() {
		return sensorType;
	}
	public void setSensorType(NotificationSensorType sensorType) {
		this.sensorType = sensorType;
	}

	public void setEvent(NotificationEvent event) {
		this.event = event;
	}
	public NotificationEvent getEvent() {
		return event;
	}

	public double getTrigger() {
		return trigger;
	}
	public void setTrigger(double trigger) {
		this.trigger = trigger;
	}

	public void setCheckOnStart(boolean checkOnStart) {
		this.checkOnStart = checkOnStart;
	}
	public boolean isCheckOnStart() {
		return checkOnStart;
	}

	@Override
	public String toString() {
		return super.toString() + "sensorType=" + sensorType + " sensorId=" + sensorId + " event=" + event + " trigger=" + trigger + " checkOnStart=" + checkOnStart;
	}
}
