/*
 * Unauthenticated request, since it extends DaldeVioRequest and not the authenticated base, that
 * reports the client version. The path is "handshake/android/" followed by major and minor, so
 * major 2 and minor 5 give ".../handshake/android/2/5". execute wraps the raw reply in a
 * HandshakeResponse and returns it.
 */
package nl.daldevio.library.io.request;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;
import nl.daldevio.library.io.response.HandshakeResponse;

public class HandshakeRequest extends DaldeVioRequest {

	/**
	 * Fixed at construction and read only when getUrl builds the path. There is no range check, so
	 * negative values go into the URL as they are.
	 */
	private int majorVersion;
	private int minorVersion;

	public HandshakeRequest(ConnectionInfo connection, int majorVersion, int minorVersion) {
		super(connection);
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
	}

	@Override
	protected String getUrl() {
		return super.getUrl() + "handshake/android/" + majorVersion + "/" + minorVersion;
	}

	public HandshakeResponse execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		return new HandshakeResponse(executeRequest());
	}

}
