/*
 * GET request to a fixed info URL that replaces the parent's base address rather than extending
 * it; execute wraps the returned body text in an InfoResponse.
 */
package nl.daldevio.library.io.request.external;

import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.external.generic.ExternalRequest;
import nl.daldevio.library.io.response.external.InfoResponse;

public class InfoRequest extends ExternalRequest {

	public InfoRequest() {
		super();	
	}
	
	public InfoResponse execute() throws InvalidResponseException {
		return new InfoResponse(executeHttpRequest());
	}	
	
	@Override
	public String getUrl() {
		return "http://api.smarthub.example/info/info.php?type=Android";
	}

}
