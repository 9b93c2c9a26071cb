/*
 * Turns the JSON array held by the list superclass into Notification objects, one per element
 * whose sensor type is recognised. Each kept element must carry event, trigger, actions,
 * receivers, start and end times, days, sound id and active flag. A missing required key throws,
 * and the whole response is then rejected as an InvalidResponseException.
 */
package nl.daldevio.library.io.response.notification;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioListResponse;
import nl.daldevio.library.notification.Notification;
import nl.daldevio.library.notification.NotificationAction;
import nl.daldevio.library.notification.NotificationEvent;
import nl.daldevio.library.notification.NotificationSensorType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListResponse extends DaldeVioListResponse {
	private List<Notification> notifications = new ArrayList<Notification>();

	public NotificationListResponse(String response)
			throws ErrorInCloudResponseException, ErrorInResponseException,
			InvalidResponseException {
		super(response);

		JSONObject object;
		try {
			for (int i = 0; i < this.response.length(); i++) {
				object = this.response.getJSONObject(i);
				Notification notification = new Notification();

				notification.setId(parseInteger(object, "id"));
				notification.setSensorType(NotificationSensorType
						.fromValue(object.getString("sensor_type")));
				notification.setSensorId(parseInteger(object, "sensor_id"));

				// When fromValue yields null for the sensor type, the element is skipped entirely
				// and not added to the list.
				if (notification.getSensorType() != null) {
					notification.setEvent(NotificationEvent
							.fromValue(parseInteger(object, "event")));
					notification.setTrigger(parseDouble(object, "trigger"));

					JSONArray actions = object.getJSONArray("actions");
					// Only a list of exactly one action is read, so none or several leave the
					// notification without an action.
					if (actions.length() == 1) {
						JSONObject action = actions.getJSONObject(0);
						NotificationAction notificationAction = new NotificationAction();
						notificationAction.setSensorType(action
								.getString("sensorType"));

						// An action whose sensor type comes back null is dropped, but the
						// notification itself is still kept.
						if (notificationAction.getSensorType() != null) {
							notificationAction.setSensorId(action
									.getInt("sensorID"));
							notificationAction
									.setValue(action.getString("value"));
							// Colour is optional, but when present its hue, sat and bri are all
							// required.
							if (action.has("color")) {
								JSONObject color = action
										.getJSONObject("color");
								Log.d("NotificationListResponse", "color"
										+ color);
								notificationAction.setHue(color.getInt("hue"));
								notificationAction.setSat(color.getInt("sat"));
								notificationAction.setBri(color.getInt("bri"));
							}
							notificationAction.setOffTime(action
									.getInt("offTime"));

							notification.setAction(notificationAction);
						}
					}

					JSONArray receivers = object.getJSONArray("receivers");
					for (int j = 0; j < receivers.length(); j++) {
						notification.getReceivers().add(receivers.getInt(j));
					}

					// The type parts use optString and may be absent, while startTime and endTime
					// are required.
					notification.setStartTime(object.optString("startTimeType"),
							object.getString("startTime"));
					notification.setEndTime(object.optString("endTimeType"),
							object.getString("endTime"));

					JSONArray days = object.getJSONArray("days");
					for (int j = 0; j < days.length(); j++) {
						notification.getDays().add(days.getInt(j));
					}

					notification.setSoundId(parseInteger(object, "sound_id"));
					// Any value other than the exact string "yes" counts as inactive.
					notification.setActive(object.getString("active").equals(
							"yes"));

					notifications.add(notification);
				}
			}
		} catch (JSONException e) {
			// One bad element discards every notification parsed so far.
			throw new InvalidResponseException(e);
		}

	}

	public List<Notification> getNotifications() {
		return notifications;
	}

}
