/*
 * Deletes a notification through the inherited device action request, which is given no device.
 * The path nf/remove/<id> comes from the Notification object.
 */
package nl.daldevio.library.io.request.notification;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;
import nl.daldevio.library.notification.Notification;

public class NotificationRemoveRequest extends DeviceActionRequest {

	private Notification notification;

	public NotificationRemoveRequest(ConnectionInfo info, Notification notification) {
		super(info, null);
		this.notification = notification;
	}
	
	@Override
	protected String getUrl() {
		// The id is read from the notification each time the URL is built, not fixed at
		// construction.
		return super.getUrl() + "nf/remove/" + notification.getId();
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		new DaldeVioResponse(executeRequest());
	}
}
