/*
 * Base for configuration requests whose reply carries no data: execute sends the request built
 * from the subclass's getUrl and reports only success or failure.
 */
package nl.daldevio.library.io.request.config;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

/**
 * {@link ConfRequest}
 * <p>General conf request</p>
 */
public class ConfRequest extends AuthenticatedDaldeVioRequest
{
	public ConfRequest(ConnectionInfo connectionInfo) {
		super(connectionInfo);
	}
	
	public boolean execute() throws ErrorInResponseException
	{
		try {
			// The response object is built only to check the reply and is then discarded.
			new DaldeVioResponse(executeRequest());
			return true;
		} catch(IOException e) {
			// ErrorInResponseException is rethrown to the caller; any other IOException is printed
			// and turned into false.
			if(e instanceof ErrorInResponseException)
			{
				throw (ErrorInResponseException)e;
			}
			e.printStackTrace();
			return false;
		}
	}
}
