/*
 * Deletes one action from a trigger on the server by id, then removes the matching action from the
 * local Trigger so both agree. The path is "trigger/<trigger id>/action/remove/<action id>". The
 * local list changes only if the server call returns without throwing.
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

public class TriggerActionRemoveRequest extends AuthenticatedDaldeVioRequest implements IBasicDaldeVioRequest {

	private Trigger trigger = null;
	private int actionId = -1;

	public TriggerActionRemoveRequest(ConnectionInfo connection, Trigger trigger, int actionId) {
		super(connection);
		this.trigger = trigger;
		this.actionId = actionId;
	}

	@Override
	protected String getUrl() {
		return super.getUrl() + "trigger/" + trigger.getId() + "/action/remove/" + actionId;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// Send a remove
		new DaldeVioResponse(executeRequest());

		// Fix trigger
		NotificationAction tempAction = null;

		// The loop does not break, so if several local actions share the id, only the last match
		// is removed and the others stay in the list.
		for (NotificationAction tmpAction : trigger.getActions()) {
			if (tmpAction.getId() == actionId) {
				tempAction = tmpAction;
			}
		}

		// An id that is not held locally is accepted: the server call has already been made, and
		// the local list stays unchanged.
		if (tempAction != null) {
			trigger.getActions().remove(tempAction);
		}
	}
}
