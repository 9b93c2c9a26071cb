/*
 * Fetches the codes stored for a device. getUrl builds "<type code>/get/<id>/codes", execute
 * parses the reply into a list of strings and stores it, and getCodes hands that list out.
 */
package nl.daldevio.library.io.request.device;

import java.util.List;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.StringListResponse;

public class CodeListRequest extends DeviceActionRequest
{
	/**
	 * Stays null until execute succeeds.
	 */
	private List<String> codes;

	public CodeListRequest(ConnectionInfo connectionInfo, DaldeVioDevice device)
	{
		super(connectionInfo, device);
	}

	@Override
	public String getUrl()
	{
		return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/get/" + getDevice().getId() + "/codes";
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		this.codes = new StringListResponse(executeRequest()).getValues();
	}

	/**
	 * Returns null if execute has not run yet or if it threw.
	 */
	public List<String> getCodes()
	{
		return codes;
	}
}
