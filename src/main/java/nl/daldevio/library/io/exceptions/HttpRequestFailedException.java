/*
 * RequestFailedException variant that keeps the HTTP status code. The code is fixed at
 * construction and is also written into the message text.
 */
package nl.daldevio.library.io.exceptions;

public class HttpRequestFailedException extends RequestFailedException {

	private final int errorCode;

	public HttpRequestFailedException(int errorCode) {
		super("Server responsed with errorcode " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
