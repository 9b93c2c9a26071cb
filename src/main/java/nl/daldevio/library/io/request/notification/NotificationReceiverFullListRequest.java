/*
 * Lists receivers in full form by reusing the parent's request and parsing and adding only /full
 * to its path, which gives nf-receivers/full.
 */
package nl.daldevio.library.io.request.notification;

import nl.daldevio.library.io.ConnectionInfo;

public class NotificationReceiverFullListRequest extends NotificationReceiverListRequest {
	
	public NotificationReceiverFullListRequest(ConnectionInfo info) {
		super(info);
	}
	
	@Override
	protected String getUrl() {
		return super.getUrl() + "/full";
	}
}
