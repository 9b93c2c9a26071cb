/*
 * Converts each element of the superclass's JSON array into a NotificationReceiver and offers a
 * lookup by receiver type. Name and type are required per element, while target and lang are
 * optional. One failing element turns the whole response into an InvalidResponseException.
 */
package nl.daldevio.library.io.response.notification;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioListResponse;
import nl.daldevio.library.notification.NotificationReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiverListResponse extends DaldeVioListResponse {

	private List<NotificationReceiver> receivers = new ArrayList<NotificationReceiver>();

	public NotificationReceiverListResponse(String response) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		super(response);

		try {
			JSONObject object;
			for (int i = 0; i < this.response.length(); i++) {
				object = this.response.getJSONObject(i);
				NotificationReceiver receiver = new NotificationReceiver();

				receiver.setId(parseInteger(object, "id"));
				receiver.setName(object.getString("name"));
				receiver.setType(object.getString("type"));
				// optString supplies a default instead of throwing when target or lang is missing.
				receiver.setTarget(object.optString("target"));
				receiver.setLang(object.optString("lang"));

				receivers.add(receiver);
			}
		} catch (JSONException e) {
			throw new InvalidResponseException(e);
		}
	}

	public List<NotificationReceiver> getReceivers() {
		return receivers;
	}

	/**
	 * A linear scan that stops at the first match. An empty list returns false, and type must not
	 * be null because equals is called on it.
	 */
	public boolean containsType(String type) {
		for (NotificationReceiver receiver : receivers) {
			if (type.equals(receiver.getType())) {
				return true;
			}
		}
		return false;
	}
}
