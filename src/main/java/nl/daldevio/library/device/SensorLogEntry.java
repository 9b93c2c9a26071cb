/*
 * A single sensor log record made of a timestamp, a state and a sensor id. The id defaults to -1
 * and the state to Unknown until set.
 */
package nl.daldevio.library.device;

import java.util.Date;

public class SensorLogEntry
{
	private Date timestamp = null;
	private Sensor.State state = Sensor.State.Unknown;
	private int sid = -1;

	public void setTimestamp(final Date timestamp)
	{
		this.timestamp = timestamp;
	}

	/**
	 * true maps to Active, false to Inactive.
	 */
	public void setState(final boolean active)
	{
		this.state = active ? Sensor.State.Active : Sensor.State.Inactive;
	}

	public void setState(final Sensor.State state)
	{
		this.state = state;
	}

	public void setSid(final int sid)
	{
		this.sid = sid;
	}

	public int getSid()
	{
		return sid;
	}

	public Date getTimestamp()
	{
		return timestamp;
	}

	public Sensor.State getState()
	{
		return state;
	}
}
