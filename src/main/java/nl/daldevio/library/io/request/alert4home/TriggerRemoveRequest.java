/*
 * Sends a request that deletes a trigger on the server, naming it by its id in the request path.
 * execute keeps no result from the reply; getTrigger returns the trigger object given to the
 * constructor.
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

public class TriggerRemoveRequest extends AuthenticatedDaldeVioRequest implements IBasicDaldeVioRequest {

	private Trigger trigger;

	public TriggerRemoveRequest(ConnectionInfo connectionInfo, Trigger trigger) {
		super(connectionInfo);
		
		this.trigger = trigger;
	}

	@Override
	protected String getUrl() {
		// Only the trigger's id is sent; its other settings play no part in the removal.
		return super.getUrl() + "trigger/remove/" + trigger.getId();
	}

	@Override
	public void execute() throws ErrorInCloudResponseException,
			ErrorInResponseException, InvalidResponseException {
		// The parsed response is discarded; success means that execute returns without throwing.
		new DaldeVioResponse(executeRequest());
	}

	public Trigger getTrigger() {
		return this.trigger;
	}

}
