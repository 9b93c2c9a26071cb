/*
 * Removes a device by sending "<type code>/remove/<id>" after the parent URL, with connection and
 * receive timeouts of 60000. execute keeps no result and reports failure through its declared
 * exceptions.
 */
package nl.daldevio.library.io.request.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public abstract class DeviceRemoveRequest extends DeviceActionRequest
{
	/**
	 * Holds the same device reference that is passed to the parent and returned by getDevice.
	 */
	private DaldeVioDevice device;

	public DeviceRemoveRequest(ConnectionInfo connectionInfo, DaldeVioDevice device)
	{
		super(connectionInfo, device);
		this.device = device;

		// Set in the constructor, so they apply to execute unless they are changed afterwards.
		this.setConnectionTimeout(60000);
		this.setReceiveTimeout(60000);
	}

	@Override
	protected String getUrl()
	{
		return super.getUrl() + device.getDeviceType().getURLCode() + "/remove/" + device.getId();
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		new DaldeVioResponse(executeRequest());
	}

}
