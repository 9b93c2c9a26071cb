/*
 * Sends a device's current name and favourite flag as an edit. getBaseUrl builds "<type
 * code>/edit/<id>/<escaped name>", getUrl adds "/yes" or "/no" for the favourite flag, and execute
 * sends the request without keeping a result. The constructor limits the request to one attempt.
 */
package nl.daldevio.library.io.request.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public abstract class DeviceEditRequest extends DeviceActionRequest
{
	public DeviceEditRequest(ConnectionInfo connectionInfo, DaldeVioDevice device)
	{
		super(connectionInfo, device);
		setMaxRetries(1);
	}

	public String getEscapedName()
	{
		return escapeSpaces(getDevice().getName());
	}

	/**
	 * Gives subclasses the parent URL without the edit path.
	 */
	protected String getCleanBaseUrl()
	{
		return super.getUrl();
	}

	protected String getBaseUrl()
	{
		// Kept separate from getUrl so that an override can reuse this edit prefix.
		return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/edit/" + getDevice().getId() + "/" + getEscapedName();
	}

	@Override
	protected String getUrl()
	{
		// Reads the device when called, so name or favourite changes made after construction are
		// sent; for example, id 3, name "Lamp" and favourite give ".../edit/3/Lamp/yes".
		return getBaseUrl() + "/" + (getDevice().isFavorite() ? "yes" : "no");
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		new DaldeVioResponse(executeRequest());
	}
}
