/*
 * Common shape for requests whose execute returns nothing, so delegates and callers can run them
 * the same way. Failures surface only as the declared exceptions, which are unchecked.
 */
package nl.daldevio.library.io.request;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;

public interface IBasicDaldeVioRequest {
	void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException;
}
