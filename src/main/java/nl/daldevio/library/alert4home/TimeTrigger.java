/*
 * Trigger bound to a time given as a SwitchTimer; the constructor fixes the base type to Time.
 */
package nl.daldevio.library.alert4home;

import nl.daldevio.library.device.SwitchTimer;

public class TimeTrigger extends Trigger {
	private SwitchTimer time;
	/**
	 * Starts at -1 until setEday is called.
	 */
	private int eday = -1;

	public TimeTrigger() {
		super();
		setType(TriggerType.Time);

	}

	public void setTime(SwitchTimer time) {
		this.time = time;
	}

	public SwitchTimer getTime() {
		return time;
	}

	public Integer getEday() {
		return eday;
	}

	public void setEday(Integer eday) {
		this.eday = eday;
	}

	@Override
	public String toString() {
		// Appends only the time, not eday, to the base description.
		return super.toString() + " time=" + time;
	}
}
