/*
 * Adds a target to an existing receiver by calling nfr/append/<id>/<target>. The reply is parsed
 * and discarded.
 */
package nl.daldevio.library.io.request.notification;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class NotificationReceiverTargetAppendRequest extends AuthenticatedDaldeVioRequest {
	
	private int id;
	private String target;

	public NotificationReceiverTargetAppendRequest(ConnectionInfo info, int id, String target) {
		super(info);
		this.id = id;
		this.target = target;
	}

	@Override
	protected String getUrl() {
		// Unlike the name in the add and edit requests, the target is not passed through
		// escapeSpaces, so it is written into the path exactly as given.
		return super.getUrl() + "nfr/append/" + id + "/" + target;
	}

	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		new DaldeVioResponse(executeRequest());
	}
}
