/*
 * A generic on/off device whose state is a text status; it counts as powered on when the status
 * equals on, ignoring case.
 */
package nl.daldevio.library.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.swtch.SwitchType;

public class Switch extends DaldeVioDevice implements MergeableDevice<Switch>
{
	private String status = "";

	public Switch()
	{
		super();
	}

	public Switch(final int id, final String status)
	{
		super(id);
		setStatus(status);

	}

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.Switch;
	}

	public SwitchType getSwitchType()
	{
		return SwitchType.Switch;
	}

	/**
	 * Status starts as empty text, so a new switch reads as off; this call requires a non-null
	 * status.
	 */
	public boolean isPoweredOn()
	{
		return status.equalsIgnoreCase("on");
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	@Override
	public void mergeStatus(final Switch s)
	{
		setStatus(s.getStatus());
	}

	/**
	 * Two switches with the same id are equal whatever their status; otherwise the check falls
	 * back to the inherited equals.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof Switch))
		{
			return super.equals(obj);
		}
		if (((Switch) obj).getId() != getId())
		{
			return super.equals(obj);
		}
		return true;
	}
}
