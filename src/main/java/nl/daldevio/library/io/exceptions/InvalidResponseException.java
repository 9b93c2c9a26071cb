/*
 * Signals an unusable response. The constructor that takes a cause appends the cause's message,
 * giving "null" if it has none, and keeps the cause for stack traces.
 */
package nl.daldevio.library.io.exceptions;

public class InvalidResponseException extends IOException {

	private static final long serialVersionUID = 9117778685137829303L;

	public InvalidResponseException() {
		super("The response provided by the DaldeVio is not valid.");
	}

	public InvalidResponseException(Throwable ex) {
		super("The response provided by the DaldeVio is not valid: " + ex.getMessage(), ex);
	}
}
