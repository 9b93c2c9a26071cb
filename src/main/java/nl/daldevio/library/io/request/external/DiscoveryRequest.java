/*
 * GET request whose URL is the ExternalRequest base URL with "discovery" appended; execute wraps
 * the raw response body in a DiscoveryResponse.
 */
package nl.daldevio.library.io.request.external;

import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.external.generic.ExternalRequest;
import nl.daldevio.library.io.response.external.DiscoveryResponse;

public class DiscoveryRequest extends ExternalRequest {

	@Override
	public String getUrl() {
		return super.getUrl() + "discovery";
	}

	public DiscoveryResponse execute() throws InvalidResponseException {
		return new DiscoveryResponse(executeHttpRequest());
	}

}
