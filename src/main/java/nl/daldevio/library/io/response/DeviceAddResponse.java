/*
 * Extracts the mandatory integer "id" of a newly added device from a JSON object response; a
 * missing or non-numeric id raises InvalidResponseException.
 */
package nl.daldevio.library.io.response;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioObjectResponse;

import org.json.JSONException;

public class DeviceAddResponse extends DaldeVioObjectResponse {
	/**
	 * The -1 default is overwritten whenever the constructor completes.
	 */
	private int id = -1;
	
	public DeviceAddResponse(String response) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		super(response);
		
		try {
			id = this.response.getInt("id");
		}
		catch(JSONException e) {
			throw new InvalidResponseException(e);
		}
	}
	
	public int getDeviceId() {
		return id;
	}
}
