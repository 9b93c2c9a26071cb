/*
 * Builds an authenticated request for the 'conf/get' path and turns its raw reply into a
 * ConfGetResponse. The path is appended directly to the base URL from the parent's getUrl, with no
 * separator added here.
 */
package nl.daldevio.library.io.request.config;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;

/**
 * {@link ConfGetRequest}
 * <P>Handles a request to '/conf/get'</P>
 */
public class ConfGetRequest extends AuthenticatedDaldeVioRequest {

	/**
	 * {@link ConfGetRequest}
	 * <p>Create a new '/conf/get' request</p>
	 * @param connectionInfo
	 */
	public ConfGetRequest(ConnectionInfo connectionInfo) {
		super(connectionInfo);
	}

	@Override
	protected String getUrl()
	{
		return super.getUrl()+"conf/get";
	}

	public ConfGetResponse execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		// The ConfGetResponse constructor parses the returned text and can raise the declared
		// exceptions.
		return new ConfGetResponse(executeRequest());
	}
}
