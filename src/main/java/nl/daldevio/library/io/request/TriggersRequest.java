/*
 * Authenticated request to "triggers" that wraps the raw reply in a TriggersResponse and returns
 * it. It takes no parameters beyond the connection.
 */
package nl.daldevio.library.io.request;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.TriggersResponse;

public class TriggersRequest extends AuthenticatedDaldeVioRequest {

	public TriggersRequest(ConnectionInfo connection) {
		super(connection);
	}

	@Override
	protected String getUrl() {
		return super.getUrl() + "triggers";
	}

	public TriggersResponse execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// No catch block, so any exception from sending or from building the TriggersResponse
		// reaches the caller unchanged.
		return new TriggersResponse(executeRequest());
	}
}
