/*
 * A Switch whose device type and switch type are both fixed to Virtual; it adds no state of its
 * own.
 */
package nl.daldevio.library.device;

import nl.daldevio.library.device.swtch.SwitchType;

public class VirtualSwitch extends Switch
{
	public VirtualSwitch()
	{
		super();
	}

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.Virtual;
	}

	public SwitchType getSwitchType()
	{
		return SwitchType.Virtual;
	}
}
