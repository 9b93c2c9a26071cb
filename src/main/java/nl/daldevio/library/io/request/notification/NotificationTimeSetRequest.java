/*
 * Sets when a notification applies by encoding the id, a start timer, an end timer and a day list
 * into one nf/time path. buildTimeString turns each timer into a token.
 */
package nl.daldevio.library.io.request.notification;

import java.util.List;

import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class NotificationTimeSetRequest extends AuthenticatedDaldeVioRequest {

	private int id;
	private SwitchTimer startTime;
	private SwitchTimer endTime;
	private List<Integer> days;

	public NotificationTimeSetRequest(ConnectionInfo connection, int id, SwitchTimer start, SwitchTimer end, List<Integer> days) {
		super(connection);

		this.id = id;
		this.startTime = start;
		this.endTime = end;
		this.days = days;
	}

	@Override
	protected String getUrl() {
		StringBuilder builder = new StringBuilder();
		// Days are concatenated with no separator, so [1, 3, 5] becomes 135, and an empty list
		// ends the path with a slash.
		for(Integer day : days)
			builder.append(day);

		return super.getUrl() + "nf/time/" + id + "/" + buildTimeString(startTime) + "/" + buildTimeString(endTime) + "/" + builder.toString();
	}

	private String buildTimeString(SwitchTimer T) {
		StringBuilder builder = new StringBuilder();
		// A fixed-time timer writes getTime as it is. Any other trigger becomes r for Sunrise, or
		// s otherwise, followed by the offset, so Sunrise with -30 gives r-30.
		if ( T.getTrigger() == SwitchTimer.Trigger.OnTime ) {
			builder.append(T.getTime());
		} else {
			builder.append(T.getTrigger() == SwitchTimer.Trigger.Sunrise ? "r" : "s");
			// Negative offsets already carry their sign, so only zero and positive ones get a
			// plus: 0 gives +0 and 15 gives +15.
			if ( T.getOffsetMinutes() >= 0 )
				builder.append("+");
			builder.append(T.getOffsetMinutes());
		}
		return builder.toString();
	}

	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		new DaldeVioResponse(executeRequest());
	}
}
