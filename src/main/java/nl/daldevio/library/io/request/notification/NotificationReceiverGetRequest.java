/*
 * Fetches one notification receiver by id from nfr/get/<id>. It hands the parsed
 * NotificationReceiverGetResponse straight back to the caller and stores nothing on the request.
 */
package nl.daldevio.library.io.request.notification;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.notification.NotificationReceiverGetResponse;

public class NotificationReceiverGetRequest extends AuthenticatedDaldeVioRequest {
	
	private int id;

	public NotificationReceiverGetRequest(ConnectionInfo info, int id) {
		super(info);
		this.id = id;
	}

	@Override
	protected String getUrl() {
		return super.getUrl() + "nfr/get/" + id;
	}
	
	public NotificationReceiverGetResponse execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// Each call performs a new request and returns a new response object.
		return new NotificationReceiverGetResponse(executeRequest());
	}
}
