/*
 * Replaces one code of a device with another. The path is made of the device type's URL code,
 * "/ec/", the device id, the old code and then the new code, and execute sends it without keeping
 * a result.
 */
package nl.daldevio.library.io.request.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class CodeEditRequest extends DeviceActionRequest
{
	private String oldCode;
	private String newCode;

	public CodeEditRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, String oldCode, String newCode)
	{
		super(connectionInfo, device);

		this.oldCode = oldCode;
		this.newCode = newCode;
	}

	@Override
	protected String getUrl()
	{
		// The old code comes before the new one, so swapping the constructor arguments reverses
		// the edit; for example, id 5 changing "a" to "b" gives ".../T/ec/5/a/b".
		String url  = super.getUrl() + getDevice().getDeviceType().getURLCode() + "/ec/" + getDevice().getId() + "/" + oldCode + "/" + newCode;
		return url;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		new DaldeVioResponse(executeRequest());
	}

}
