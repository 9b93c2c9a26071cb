/*
 * Reads a mandatory "code" string and optional "key" and "command" strings from the JSON object
 * the superclass parsed into this.response; if "code" is missing, construction fails with
 * InvalidResponseException.
 */
package nl.daldevio.library.io.response;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioObjectResponse;

import org.json.JSONException;

public class CodeResponse extends DaldeVioObjectResponse {
	private String code = null;
	private String key = null;
	private String command = null;
	
	public CodeResponse(String response) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		super(response);
		
		try {
			code = this.response.getString("code");
			// optString returns an empty string for an absent field, so a built object holds ""
			// here rather than the null default.
			key = this.response.optString("key");
			command = this.response.optString("command");
		}
		catch(JSONException e) {
			throw new InvalidResponseException(e);
		}
	}
	
	public String getCode() {
		return code;
	}
	
	public String getKey() {
		return key;
	}

	public String getCommand() {
		return command;
	}
}
