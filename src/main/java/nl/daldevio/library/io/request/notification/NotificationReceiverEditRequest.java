/*
 * Updates a receiver's name, target and optional language by putting them in the URL path after
 * the receiver id. The reply is parsed and then discarded.
 */
package nl.daldevio.library.io.request.notification;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class NotificationReceiverEditRequest extends AuthenticatedDaldeVioRequest {

	private int id;
	private String name;
	private String target;
	private String language;

	/**
	 * Leaves language null, which selects the shorter URL without a language segment.
	 */
	public NotificationReceiverEditRequest(ConnectionInfo info, int id, String name, String target) {
		super(info);
		this.id = id;
		this.name = name;
		this.target = target;
	}

	public NotificationReceiverEditRequest(ConnectionInfo info, int id, String name, String target, String language) {
		super(info);
		this.id = id;
		this.name = name;
		this.target = target;
		this.language = language;
	}

	@Override
	protected String getUrl() {
		if ( language != null ) {
			// Only the name goes through escapeSpaces; the target and language are written as
			// given.
			return super.getUrl() + "nfr/edit/" + id + "/" + escapeSpaces(name) + "/" + target + "/" + language;
		}
		else {
			return super.getUrl() + "nfr/edit/" + id + "/" + escapeSpaces(name) + "/" + target;
		}
	}

	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// Failures reach the caller only as the declared exceptions.
		new DaldeVioResponse(executeRequest());
	}
}
