/*
 * Builds a HandshakeInformation from a JSON object response. version, firmwareupdateavailable and
 * appupdaterequired are required, and a missing one raises InvalidResponseException. serial, type
 * and was_configured are optional.
 */
package nl.daldevio.library.io.response;

import nl.daldevio.library.io.HandshakeInformation;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioObjectResponse;

import org.json.JSONException;

public class HandshakeResponse extends DaldeVioObjectResponse {
	private HandshakeInformation information;
	
	public HandshakeResponse(String response) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		super(response);
		
		try {
			information = new HandshakeInformation();
			information.setVersion(this.response.getString("version"));
			information.setSerial(this.response.optString("serial"));
			// The flags are true only for the exact string "yes"; "YES", "true" or any other value
			// gives false.
			information.setFirmwareUpdateAvailable(this.response.getString("firmwareupdateavailable").equals("yes"));
			information.setApplicationUpdateRequired(this.response.getString("appupdaterequired").equals("yes"));
			information.setType(this.response.optString("type"));
			// When was_configured is absent, the string "yes" is passed on.
			information.setConfigured(this.response.optString("was_configured", "yes"));
		}
		catch(JSONException e) {
			throw new InvalidResponseException(e);
		}
	}
	
	public HandshakeInformation getInformation() {
		return information;
	}
}
