/*
 * Authenticated request to "get-status" that returns a StatusResponse built from the raw reply.
 * Any failure while sending or parsing reaches the caller unchanged.
 */
package nl.daldevio.library.io.request;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.StatusResponse;

public class StatusRequest extends AuthenticatedDaldeVioRequest {

	public StatusRequest(ConnectionInfo connection) {
		super(connection);
		// Called after the base constructor, so this request uses a retry limit of 1 in place of
		// the inherited setting.
		setMaxRetries(1);
	}

	@Override
	protected String getUrl() {
		return super.getUrl() + "get-status";
	}

	public StatusResponse execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		return new StatusResponse(executeRequest());
	}

}
