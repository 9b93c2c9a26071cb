/*
 * Base for requests that act on one existing device. It holds the device given at construction so
 * that subclasses can read its type and id when building URLs, and it requires every subclass to
 * define execute.
 */
package nl.daldevio.library.io.request.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;

public abstract class DeviceActionRequest extends AuthenticatedDaldeVioRequest
{
	private DaldeVioDevice device;

	public DeviceActionRequest(ConnectionInfo connectionInfo, DaldeVioDevice device)
	{
		super(connectionInfo);

		this.device = device;
	}

	public DaldeVioDevice getDevice()
	{
		return device;
	}

	public abstract void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException;

	/**
	 * Overloads rather than overrides Object.toString; it turns a flag into the "yes"/"no" form
	 * used in paths.
	 */
	protected String toString(boolean b)
	{
		return (b ? "yes" : "no");
	}


}
