package nl.daldevio.library.device;

import nl.daldevio.library.device.swtch.SwitchType;

/**
 * This device is a radiator valve. The state of the valve is Day Mode or Night Mode.
 * 
 */

public class RadiatorValve extends Switch
{
	/**
	 * tte starts at 15.0 rather than null.
	 */
	private Double tte = 15.0;

	public RadiatorValve()
	{
		super();
		// Only this constructor clears the status, so isDayMode returns null. The id constructor
		// keeps Switch's empty status, so isDayMode returns false.
		setStatus(null);
	}
	public RadiatorValve(final int id)
	{
		super();
		setId(id);
	}
	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.RadiatorValve;
	}

	@Override
	public SwitchType getSwitchType()
	{
		return SwitchType.RadiatorValve;
	}

	@Override
	public boolean equals(final Object obj)
	{
		return super.equals(obj);
	}

	public Double getTte()
	{
		return tte;
	}

	public void setTte(final Double tte)
	{
		this.tte = tte;
	}


	/**
	 * Returns null when the status is unknown, true only for a status of "on" in any case, and
	 * false otherwise.
	 */
	public Boolean isDayMode()
	{
		if (getStatus() == null){
			return null;
		}
		return isPoweredOn();
	}
}
