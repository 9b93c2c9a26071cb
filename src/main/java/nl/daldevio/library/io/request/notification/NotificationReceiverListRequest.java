/*
 * Fetches the notification receivers from nf-receivers. execute returns the parsed response and
 * also keeps its receiver list, so getReceivers can read it afterwards. The full-list subclass
 * reuses all of this by overriding only the URL.
 */
package nl.daldevio.library.io.request.notification;

import java.util.List;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.notification.NotificationReceiverListResponse;
import nl.daldevio.library.notification.NotificationReceiver;

public class NotificationReceiverListRequest extends AuthenticatedDaldeVioRequest {
	
	private List<NotificationReceiver> receivers = null;
	
	public NotificationReceiverListRequest(ConnectionInfo info) {
		super(info);
	}
	
	@Override
	protected String getUrl() {
		return super.getUrl() + "nf-receivers";
	}

	public NotificationReceiverListResponse execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		NotificationReceiverListResponse rsp = new NotificationReceiverListResponse(executeRequest());
		// The list is stored only after parsing succeeds, so a failure keeps the previous value.
		receivers = rsp.getReceivers();
		return rsp;
	}

	public List<NotificationReceiver> getReceivers() {
		// Null until execute has completed successfully.
		return receivers;
	}
}
