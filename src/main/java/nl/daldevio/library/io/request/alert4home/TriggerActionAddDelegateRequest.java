/*
 * Adds every action of a trigger to the server by running one TriggerActionAddRequest per action,
 * in list order, over the same connection. It defines no URL of its own and only delegates. Each
 * sub-request writes the id the server returns back into its own action object.
 */
package nl.daldevio.library.io.request.alert4home;

import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.IBasicDaldeVioRequest;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.notification.NotificationAction;

public class TriggerActionAddDelegateRequest extends AuthenticatedDaldeVioRequest implements IBasicDaldeVioRequest {

	private Trigger trigger;

	public TriggerActionAddDelegateRequest(ConnectionInfo connection, Trigger trigger) {
		super(connection);
		this.trigger = trigger;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// Stops at the first exception: earlier actions stay added and later ones are not sent. An
		// empty list sends nothing. The sub-requests change only the action objects, not the list,
		// so iterating over it here is not disturbed.
		for (NotificationAction action : this.trigger.getActions()) {
			new TriggerActionAddRequest(getConnection(), this.trigger, action).execute();
		}
	}

}
