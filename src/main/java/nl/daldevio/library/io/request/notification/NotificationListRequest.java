/*
 * Fetches all notifications. execute requests the notifications path, parses the reply with
 * NotificationListResponse and stores the resulting list. It returns this, so the call can be
 * chained with getNotifications.
 */
package nl.daldevio.library.io.request.notification;

import java.util.List;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.notification.NotificationListResponse;
import nl.daldevio.library.notification.Notification;

public class NotificationListRequest extends AuthenticatedDaldeVioRequest {

	private List<Notification> notifications = null;
	
	public NotificationListRequest(ConnectionInfo info) {
		super(info);
	}
	
	@Override
	protected String getUrl() {
		return super.getUrl() + "notifications";
	}

	/**
	 * The field is assigned only after parsing succeeds, so a failed call leaves any earlier list
	 * in place.
	 */
	public NotificationListRequest execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		notifications = new NotificationListResponse(executeRequest()).getNotifications();
		return this;
	}

	public List<Notification> getNotifications() {
		// Returns null until execute has completed successfully.
		return  notifications;
	}
}
