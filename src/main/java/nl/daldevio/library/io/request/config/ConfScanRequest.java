/*
 * Builds an authenticated request for the 'conf/scan' path and returns its reply as a list of
 * ConfScanResult entries. execute sends the request, hands the raw text to ConfScanResponse for
 * parsing and keeps only the parsed list.
 */
package nl.daldevio.library.io.request.config;

import java.util.ArrayList;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;

/**
 * {@link ConfScanRequest}
 * <P>Handles a request to '/conf/scan'</P>
 */
public class ConfScanRequest extends AuthenticatedDaldeVioRequest {

	/**
	 * {@link ConfScanRequest}
	 * <p>Create a new '/conf/scan' request</p>
	 * @param connectionInfo
	 */
	public ConfScanRequest(ConnectionInfo connectionInfo) {
		super(connectionInfo);
	}

	@Override
	protected String getUrl()
	{
		return super.getUrl()+"conf/scan";
	}

	public ArrayList<ConfScanResult> execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		// If parsing stops on a JSONException, the list holds just the entries read before that
		// point.
		return new ConfScanResponse(executeRequest()).getConfScanResults();
	}

}
