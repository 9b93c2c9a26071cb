/*
 * Creates a notification for a device in three calls. First the inherited add request sends the
 * notification type, device id, event, trigger, receivers and sound in its URL and returns the new
 * id. That id is then used to set the time window and, after that, the action. The constructors
 * resolve the notification sensor type from the device once and keep the other arguments for these
 * later calls.
 */
package nl.daldevio.library.io.request.notification;

import java.util.List;

import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceAddRequest;
import nl.daldevio.library.notification.NotificationAction;
import nl.daldevio.library.notification.NotificationEvent;
import nl.daldevio.library.notification.NotificationSensorType;

public class NotificationAddRequest extends DeviceAddRequest {

	private NotificationSensorType type;
	private DaldeVioDevice device;
	private int id;
	private NotificationEvent event;
	private int trigger;
	private List<Integer> receivers;
	private SwitchTimer startTime;
	private SwitchTimer endTime;
	private List<Integer> days;
	private int soundId;
	private NotificationAction action;

	public NotificationAddRequest(ConnectionInfo info, DaldeVioDevice device, NotificationEvent event, List<Integer> receivers, SwitchTimer startTime, SwitchTimer endTime, List<Integer> days, int soundId, NotificationAction action) {
		// A trigger of -1 is passed when the caller supplies none.
		this(info, device, event, -1, receivers, startTime, endTime, days, soundId, action);
	}

	public NotificationAddRequest(ConnectionInfo info, DaldeVioDevice device, NotificationEvent event, int trigger, List<Integer> receivers, SwitchTimer startTime, SwitchTimer endTime, List<Integer> days, int soundId, NotificationAction action) {
		super(info, "", device.getDeviceType());
		// Sensors are mapped by their own sensor type, and any other device by its device type.
		if ( device instanceof Sensor )
			this.type = NotificationSensorType.fromSensorType(((Sensor) device).getType());
		else
			this.type = NotificationSensorType.fromDeviceType(device.getDeviceType());
		this.device = device;
		this.id = device.getId();
		this.event = event;
		this.trigger = trigger;
		this.receivers = receivers;
		this.startTime = startTime;
		this.endTime = endTime;
		this.days = days;
		this.soundId = soundId;
		this.action = action;
	}

	@Override
	protected String getUrl() {
		StringBuilder receiverBuilder = new StringBuilder();
		// Receivers are joined with commas, so [3, 7] becomes 3,7. An empty list leaves an empty
		// path segment, and a null list throws NullPointerException in this loop.
		for(Integer receiver : receivers) {
			if ( receiverBuilder.length() > 0 )
				receiverBuilder.append(",");
			receiverBuilder.append(receiver);
		}
		return super.getBaseUrl() + "nf/add/" + type.getValue() + "/" + id + "/" + event.getValue() + "/" + trigger +
				"/" + receiverBuilder.toString() + "/" + soundId;
	}

	@Override
	public int execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// This local id is the one returned by the add request, not the device id held in the
		// field of the same name.
		int id = super.execute();
		try {
			new NotificationTimeSetRequest(getConnection(), id, startTime, endTime, days).execute();
		} catch (IOException e) {
			// Each follow-up logs which call failed and rethrows. When a follow-up fails, the
			// notification has already been added, and the caller gets the exception instead of
			// its id. A failed time set also means the action set is never attempted.
			System.err.println("Notification time set request failed.");
			throw e;
		}
		try {
			new NotificationActionSetRequest(getConnection(), id, action).execute();
		} catch (IOException e) {
			System.err.println("Notification action set request failed.");
			throw e;
		}
		return id;
	}
}
