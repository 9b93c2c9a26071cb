/*
 * A Switch whose device type and switch type both report EnergySocket; status handling and merging
 * come unchanged from Switch.
 */
package nl.daldevio.library.device;

import nl.daldevio.library.device.swtch.SwitchType;

public class EnergySocket extends Switch implements MergeableDevice<Switch> {

	public EnergySocket(){
		super();
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.EnergySocket;
	}

	@Override
	public SwitchType getSwitchType()
	{
		return SwitchType.EnergySocket;
	}
}
