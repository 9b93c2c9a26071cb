/*
 * Removes several actions from a trigger by id, running one TriggerActionRemoveRequest per id in
 * list order over the same connection. It has no URL of its own and only delegates.
 */
package nl.daldevio.library.io.request.alert4home;

import java.util.List;

import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.IBasicDaldeVioRequest;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;

public class TriggerActionRemoveDelegate extends AuthenticatedDaldeVioRequest implements IBasicDaldeVioRequest {

	private Trigger trigger;
	private List<Integer> actions;

	public TriggerActionRemoveDelegate(ConnectionInfo connection, Trigger trigger, List<Integer> actions) {
		super(connection);
		this.trigger = trigger;
		this.actions = actions;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// Each removal also drops the action from trigger.getActions(), but this loop walks the
		// separate id list, so that list is not modified while it is iterated. The loop stops at
		// the first exception and earlier removals stay done. A null entry throws
		// NullPointerException when it is unboxed.
		for (int action : actions) {
			new TriggerActionRemoveRequest(getConnection(), trigger, action).execute();
		}
	}
}
