/*
 * Replaces an existing trigger action on the server and then in the local Trigger. getUrl builds
 * the same three path shapes as when adding, with "edit/<action id>" in place of "add", so the
 * action must already hold its server id. execute sends the request first, then finds the local
 * action with the same id and puts the given object in its place.
 */
package nl.daldevio.library.io.request.alert4home;

import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.IBasicDaldeVioRequest;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;
import nl.daldevio.library.notification.NotificationAction;
import nl.daldevio.library.util.Util;

public class TriggerActionEditRequest extends AuthenticatedDaldeVioRequest implements IBasicDaldeVioRequest {

	private Trigger trigger;
	private NotificationAction action;

	public TriggerActionEditRequest(ConnectionInfo connection, Trigger trigger, NotificationAction action) {
		super(connection);
		this.trigger = trigger;
		this.action = action;
	}

	@Override
	protected String getUrl() {
		// The same four light-like types as when adding: the hue,sat,bri triple follows offTime.
		if ((action.getSensorType() == NotificationAction.Type.HueSwitch) || (action.getSensorType() == NotificationAction.Type.SmartLEDLight) || (action.getSensorType() == NotificationAction.Type.Smart5ChLedLight) || (action.getSensorType() == NotificationAction.Type.DimmerSocket)) {
			return super.getUrl() + "trigger/" + trigger.getId() + "/action/edit/" + action.getId() + "/" + action.getSensorType().getCode() + "/" + action.getSensorId() + "/"
					+ Util.convertActionValueToString(action) + "/" + action.getOffTime() + "/" + action.getHue() + "," + action.getSat() + "," + action.getBri();
		} else {
			if (action.getSensorType() == NotificationAction.Type.Code) {
				// Preset actions cast the double value to int, so any fraction is dropped.
				return super.getUrl() + "trigger/" + trigger.getId() + "/action/edit/" + action.getId() + "/preset/" + (int) action.getValueDouble();
			} else {
				return super.getUrl() + "trigger/" + trigger.getId() + "/action/edit/" + action.getId() + "/" + action.getSensorType().getCode() + "/" + action.getSensorId() + "/"
						+ Util.convertActionValueToString(action) + "/" + action.getOffTime();
			}
		}
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// Send an edit
		new DaldeVioResponse(executeRequest());

		// Fix trigger object locally
		NotificationAction tempAction = null;
		// The loop does not break, so if several actions share the id, the last one wins.
		for (NotificationAction tmpAction : trigger.getActions()) {
			if (tmpAction.getId() == action.getId()) {
				tempAction = tmpAction;
			}
		}
		// This runs only after the server call returns, so an exception there leaves the local
		// trigger unchanged. With no local match, tempAction stays null and indexOf(null) is -1
		// unless the list holds a null, so set throws even though the server has already applied
		// the edit.
		trigger.getActions().set(trigger.getActions().indexOf(tempAction), action);
		return;
	}
}
