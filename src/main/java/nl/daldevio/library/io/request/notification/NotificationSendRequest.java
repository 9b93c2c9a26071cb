/*
 * Asks the server to send a notification to one receiver, with the retry limit set to 1. It
 * reports success as a boolean instead of throwing.
 */
package nl.daldevio.library.io.request.notification;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class NotificationSendRequest extends AuthenticatedDaldeVioRequest {
	
	private int receiverID;

	public NotificationSendRequest(ConnectionInfo info, int receiverID) {
		super(info);
		this.receiverID = receiverID;
		setMaxRetries(1);
	}
	
	@Override
	protected String getUrl() {
		return super.getUrl() + "nfr/send/" + receiverID;
	}

	public boolean execute() {
		try {
			new DaldeVioResponse(executeRequest());
			return true;
		} catch (IOException e ) {
			e.printStackTrace();
			return false;
		}
	}
}
