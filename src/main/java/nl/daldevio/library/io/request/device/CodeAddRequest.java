/*
 * Adds a code to an existing device. getUrl builds the path from the device type's URL code,
 * "/ac/", the device id and the code, and execute sends the request without keeping a result.
 */
package nl.daldevio.library.io.request.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class CodeAddRequest extends DeviceActionRequest
{
	private String code;

	public CodeAddRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, String code)
	{
		super(connectionInfo, device);

		this.code = code;
	}

	@Override
	protected String getUrl()
	{
		// For example, type code T, device id 5 and code "abc" give parent URL + "T/ac/5/abc".
		return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/ac/" + getDevice().getId() + "/" + code;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		// The parsed response is not kept; any failure reaches the caller as one of the declared
		// exceptions.
		new DaldeVioResponse(executeRequest());
	}

}
