/*
 * Signals a missing object. The String constructor adds the given detail after a colon to the
 * fixed message.
 */
package nl.daldevio.library.io.exceptions;

public class ResourceNotFoundException extends IOException {

	private static final long serialVersionUID = 7485663619138593504L;

	public ResourceNotFoundException() {
		super("The requested object could not be found.");
	}

	public ResourceNotFoundException(String s) {
		super("The requested object could not be found: " + s);
	}
}
