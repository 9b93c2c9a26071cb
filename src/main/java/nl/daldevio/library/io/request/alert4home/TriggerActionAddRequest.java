/*
 * Adds one action to a trigger and records the id the server returns. getUrl chooses one of three
 * path shapes from the action's sensor type. execute parses the reply as a DeviceAddResponse and
 * stores the id both in responseId and in the action, so later edit and remove requests can
 * address the action by that id.
 */
package nl.daldevio.library.io.request.alert4home;

import android.util.Log;

import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.IBasicDaldeVioRequest;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.DeviceAddResponse;
import nl.daldevio.library.notification.NotificationAction;
import nl.daldevio.library.util.Util;

public class TriggerActionAddRequest extends AuthenticatedDaldeVioRequest implements IBasicDaldeVioRequest {

	/**
	 * Stays -1 until execute succeeds, and remains -1 if execute throws.
	 */
	private int responseId = -1;
	private Trigger trigger;
	private NotificationAction action;
	private static final String TAG = TriggerActionAddRequest.class.getSimpleName();

	public TriggerActionAddRequest(ConnectionInfo connection, Trigger trigger, NotificationAction action) {
		super(connection);
		this.trigger = trigger;
		this.action = action;
	}

	@Override
	protected String getUrl() {

		// Logs the action at debug level each time the URL is built.
		Log.d(TAG, action.toString());

		// The four light-like types also carry a colour. After the value and offTime, hue, sat and
		// bri are joined by commas. For example, trigger 7, sensor 12, offTime 30 and colour
		// 200/150/100 give ".../trigger/7/action/add/<code>/12/<value>/30/200,150,100".
		if ((action.getSensorType() == NotificationAction.Type.HueSwitch) || (action.getSensorType() == NotificationAction.Type.SmartLEDLight) || (action.getSensorType() == NotificationAction.Type.Smart5ChLedLight) || (action.getSensorType() == NotificationAction.Type.DimmerSocket)) {
			return super.getUrl() + "trigger/" + trigger.getId() + "/action/add/" + action.getSensorType().getCode() + "/" + action.getSensorId() + "/"
					+ Util.convertActionValueToString(action) + "/" + action.getOffTime() + "/" + action.getHue() + "," + action.getSat() + "," + action.getBri();
		} else {
			if (action.getSensorType() == NotificationAction.Type.Code) {
				// Code actions name a preset instead of a sensor. The double value is cast to int,
				// which drops any fraction, so 3.9 becomes 3.
				return super.getUrl() + "trigger/" + trigger.getId() + "/action/add/preset/" + (int) action.getValueDouble();
			} else {
				// All other types use the light path without the colour segment.
				return super.getUrl() + "trigger/" + trigger.getId() + "/action/add/" + action.getSensorType().getCode() + "/" + action.getSensorId() + "/"
						+ Util.convertActionValueToString(action) + "/" + action.getOffTime();
			}
		}
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// If the request or the response parsing throws, neither responseId nor the action's id is
		// changed.
		responseId = new DeviceAddResponse(executeRequest()).getDeviceId();
		action.setId(responseId);
		return;
	}

	public int getResponseId() {
		return responseId;
	}
}
