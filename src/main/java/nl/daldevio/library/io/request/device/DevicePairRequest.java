/*
 * Pairs a device of a given type by building its own path on top of the inherited base URL, with
 * one type handled separately.
 */
package nl.daldevio.library.io.request.device;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.code.CodeLearnRequest;

public class DevicePairRequest extends CodeLearnRequest
{
	private DeviceType type;

	public DevicePairRequest(ConnectionInfo connectionInfo, DeviceType type)
	{
		super(connectionInfo);
		this.type = type;
	}

	@Override
	protected String getUrl()
	{
		// Smart2chLedLight uses the fixed "sw/pairled" path; every other type gets "<type
		// code>/pair".
		if (type == DeviceType.Smart2chLedLight)
		{
			return super.getBaseUrl() + "sw/pairled";
		}
		return super.getBaseUrl() + type.getURLCode() + "/pair";
	}
}
