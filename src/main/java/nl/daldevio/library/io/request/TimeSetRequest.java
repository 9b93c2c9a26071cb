/*
 * Authenticated request that sends the local clock to the server as whole Unix seconds in the path
 * "conf/time/<seconds>". execute sends it and discards the parsed reply.
 */
package nl.daldevio.library.io.request;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class TimeSetRequest extends AuthenticatedDaldeVioRequest {

	public TimeSetRequest(ConnectionInfo connection) {
		super(connection);
	}

	@Override
	protected String getUrl() {
		// The clock is read each time the URL is built, not when the object is created. Integer
		// division truncates, so 1,700,000,000,999 ms gives 1,700,000,000.
		return super.getUrl() + "conf/time/" + System.currentTimeMillis() / 1000L;
	}

	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		new DaldeVioResponse(executeRequest());
		return;
	}

}
