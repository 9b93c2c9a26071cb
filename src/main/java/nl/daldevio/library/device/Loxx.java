/*
 * Models a lock as a Switch that also keeps a lock status, a door status, a mode and a timestamp.
 * Through Awareness it reports a sensor-like state derived from the lock and door statuses, and
 * uses its switch type as its subtype.
 */
package nl.daldevio.library.device;

import nl.daldevio.library.device.loxx.LoxxStance;
import nl.daldevio.library.device.loxx.LoxxStatus;
import nl.daldevio.library.device.swtch.SwitchType;

public class Loxx extends Switch implements Awareness 
{

	private String TAG = "Loxx";

	private LoxxStatus lockStatus;
	private LoxxStatus doorStatus;
	private LoxxStance mode;
	private String timeStamp;
	
	// empty default constructor
	public Loxx ()
	{
		super();
	}

	/**
	 * Sets the id after the no-argument super constructor, so the inherited status keeps its
	 * default.
	 */
	public Loxx (int id, LoxxStatus lockstatus, LoxxStatus doorstatus, LoxxStance mode)
	{
		super();
		setId(id);
		this.lockStatus = lockstatus;
		this.doorStatus = doorstatus;
		this.mode = mode;
	}
	
	public void setLockStatus(LoxxStatus state)
	{
		lockStatus = state;
	}
	
	public void setDoorStatus(LoxxStatus state)
	{
		doorStatus = state;
	}
	
	public LoxxStatus getLockStatus()
	{
		return lockStatus;
	}

	public LoxxStatus getDoorStatus()
	{
		return doorStatus;
	}
	
	@Override
	public DeviceType getDeviceType() 
	{
		return DeviceType.Loxx;
	}
	
	@Override
	public SwitchType getSwitchType()
	{
		return SwitchType.Loxx;
	}

	public LoxxStance getMode() {
		return mode;
	}

	public void setMode(LoxxStance mode) {
		this.mode = mode;
	}
	
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof Loxx)) {
			return super.equals(obj);
		}
		return super.equals(obj);
	}
	
	/**
	 * Inactive when either the lock or the door is Closed; any other combination, null statuses
	 * included, yields Active. For example lock Open with door Closed gives Inactive.
	 */
	@Override
	public Sensor.State getState()
	{
		if(lockStatus == LoxxStatus.Closed || doorStatus == LoxxStatus.Closed)
			return Sensor.State.Inactive;
		else
			return  Sensor.State.Active;
	}

	@Override
	public SubType getSubType() {
		return getSwitchType();
	}

	public void setTimeStamp(String timestamp) {
		timeStamp = timestamp;
	}

	@Override
	public String getTimestamp() {
		return timeStamp;
	}
}
