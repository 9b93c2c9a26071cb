/*
 * Removes a notification receiver by id by appending nfr/remove/<id> to the URL of the inherited
 * device action request, which is given no device.
 */
package nl.daldevio.library.io.request.notification;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class NotificationReceiverRemoveRequest extends DeviceActionRequest {

	private int id;

	public NotificationReceiverRemoveRequest(ConnectionInfo info, int id) {
		super(info, null);
		this.id = id;
	}

	@Override
	protected String getUrl() {
		return super.getUrl() + "nfr/remove/" + id;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// The response is parsed and discarded; the id can still be read through getId afterwards.
		new DaldeVioResponse(executeRequest());
	}

	public int getId() {
		return id;
	}

}
