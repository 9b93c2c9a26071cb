/*
 * Updates an existing notification from a Notification object. The inherited edit request sends
 * its event, trigger, receivers, active flag and sound in the URL. When updateTimeAndAction is
 * set, two more requests then send the time window and the action under the notification's id.
 */
package nl.daldevio.library.io.request.notification;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceEditRequest;
import nl.daldevio.library.notification.Notification;

public class NotificationEditRequest extends DeviceEditRequest {

	private Notification notification;
	private boolean updateTimeAndAction = false;

	public NotificationEditRequest(ConnectionInfo info, Notification notification, boolean updateTimeAndAction) {
		super(info, null);
		this.notification = notification;
		this.updateTimeAndAction = updateTimeAndAction;
	}

	/**
	 * Defaults to also updating the time and the action.
	 */
	public NotificationEditRequest(ConnectionInfo info, Notification notification) {
		this(info, notification, true);
	}

	@Override
	protected String getUrl() {
		StringBuilder receiverBuilder = new StringBuilder();
		for(Integer receiver : notification.getReceivers()) {
			if ( receiverBuilder.length() > 0 )
				receiverBuilder.append(",");
			receiverBuilder.append(receiver);
		}
		// Example: id 4, trigger 2, receivers [1, 2] and active give
		// nf/edit/4/<event>/2/1,2/yes/<sound>. The (int) cast keeps the trigger segment an
		// integer.
		return super.getCleanBaseUrl() + "nf/edit/" +
				notification.getId() + "/" + notification.getEvent().getValue() + "/" + (int) notification.getTrigger() + "/" +
				receiverBuilder.toString() + "/" + (notification.isActive() ? "yes" : "no") + "/" + notification.getSoundId();
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		super.execute();
		// The follow-ups run only after the edit succeeds, in order, so if the time set throws,
		// the action set is not attempted.
		if(updateTimeAndAction) {
			try {
				new NotificationTimeSetRequest(getConnection(), notification.getId(), notification.getStartTime(), notification.getEndTime(), notification.getDays()).execute();
			} catch (IOException e) {
				System.err.println("Notification time set request failed.");
				throw e;
			}
			try {
				new NotificationActionSetRequest(getConnection(), notification.getId(), notification.getAction()).execute();
			} catch (IOException e) {
				System.err.println("Notification action set request failed.");
				throw e;
			}
		}
	}
}
