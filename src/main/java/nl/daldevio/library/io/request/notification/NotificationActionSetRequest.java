/*
 * Sends the action a notification performs when it fires, encoding the whole action in the request
 * URL path. The constructor stores the notification id and action, and getUrl builds the path from
 * them. convertActionValueToString turns the action's value into the path token. execute issues
 * the request.
 */
package nl.daldevio.library.io.request.notification;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;
import nl.daldevio.library.notification.NotificationAction;

public class NotificationActionSetRequest extends AuthenticatedDaldeVioRequest {

	private int id;
	private NotificationAction action;

	public  NotificationActionSetRequest(ConnectionInfo connection, int id, NotificationAction action) {
		super(connection);

		this.id = id;
		this.action = action;
	}

	@Override
	protected String getUrl() {
		// Example: id 5 with a null action yields the base URL followed by nf/5/action/noaction.
		if ( action == null ) {
			return super.getUrl() + "nf/" + id + "/action/noaction";
		}
		// HueSwitch also sends hue, saturation and brightness
		else if (action.getSensorType() == NotificationAction.Type.HueSwitch){
			return super.getUrl() + "nf/" + id + "/action/" + action.getSensorType().getCode() + "/" +
					action.getSensorId() + "/" + convertActionValueToString() + "/" + action.getOffTime()+
					"/"+action.getHue()+"/"+action.getSat()+"/"+action.getBri();
		} else {
			return super.getUrl() + "nf/" + id + "/action/" + action.getSensorType().getCode() + "/" +
					action.getSensorId() + "/" + convertActionValueToString() + "/" + action.getOffTime();
		}
	}

	private String convertActionValueToString() {
		if ( action.getSensorType() == NotificationAction.Type.Switch ||
				action.getSensorType() == NotificationAction.Type.Scene ||
				action.getSensorType() == NotificationAction.Type.HueSwitch) {
			// Example: a value of 0.0 gives off, while any other value, such as 0.5 or -1, gives
			// on.
			return (action.getValueDouble() == 0 ? "off" : "on");
		} else if ( action.getSensorType() == NotificationAction.Type.Dimmer) {
			if (action.getValueDouble() == 0) {
				return "off";
			} else {
				// A non-zero dimmer level is written by Double.toString, so 50 becomes 50.0.
				return Double.toString(action.getValueDouble());
			}
		} else if (action.getSensorType() == NotificationAction.Type.RadiatorValve) {
			return Double.toString(action.getValueDouble());
		} else if (action.getSensorType() == NotificationAction.Type.Loxx) {
			return action.getValue();
		} else {
			// Every type not matched above is mapped by value: 0 gives down, 1 gives up, and any
			// other number gives favorite.
			if ( action.getValueDouble() == 0 )
				return "down";
			else if ( action.getValueDouble() == 1 )
				return "up";
			else
				return "favorite";
		}
	}

	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// The response is built and discarded, so only an exception from the request or from
		// parsing tells the caller it failed.
		new DaldeVioResponse(executeRequest());
	}
}
