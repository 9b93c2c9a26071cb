/*
 * Reads a single notification receiver's id, name, type and target from the object held by the
 * superclass. All four keys are required, and a missing or mistyped one surfaces as
 * InvalidResponseException.
 */
package nl.daldevio.library.io.response.notification;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioObjectResponse;

import org.json.JSONException;

public class NotificationReceiverGetResponse extends
		DaldeVioObjectResponse {

	private int id;
	private String name;
	private String type;
	private String target;
	
	public NotificationReceiverGetResponse(String response) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		super(response);
		
		try {
			id = this.response.getInt("id");
			name = this.response.getString("name");
			type = this.response.getString("type");
			// target is read with getString, so unlike in the list response it cannot be omitted
			// here.
			target = this.response.getString("target");
		} catch (JSONException e) {
			throw new InvalidResponseException(e);
		}
		
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
	
	public String getTarget() {
		return target;
	}

}
