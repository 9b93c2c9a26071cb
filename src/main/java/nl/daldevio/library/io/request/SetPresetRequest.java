/*
 * Authenticated request that selects a preset by adding "preset/" and the number to the base URL,
 * so preset 3 gives ".../preset/3". execute sends it and discards the parsed DaldeVioResponse.
 * getPresetValue lets callers read back which preset was requested.
 */
package nl.daldevio.library.io.request;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class SetPresetRequest extends AuthenticatedDaldeVioRequest implements IBasicDaldeVioRequest {

	/**
	 * Not range-checked: any int, including a negative one, is placed in the path unchanged.
	 */
	private int presetValue;

	public SetPresetRequest(ConnectionInfo connection, int preset) {
		super(connection);
		this.presetValue = preset;
	}

	@Override
	protected String getUrl() {
		return super.getUrl() + "preset/" + this.presetValue;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		new DaldeVioResponse(executeRequest());
		return;
	}

	public int getPresetValue() {
		return presetValue;
	}
}
