/*
 * Signals that no response was obtained. The String constructor uses its argument as the whole
 * message, which is how HttpRequestFailedException supplies its status text.
 */
package nl.daldevio.library.io.exceptions;

public class RequestFailedException extends IOException {

	private static final long serialVersionUID = 3525460117776918281L;

	public RequestFailedException() {
		super("Could not get response from DaldeVio");
	}
	
	public RequestFailedException(String errorCode){
		super(errorCode);
	}

	public RequestFailedException(Throwable ex) {
		super("Could not get response from DaldeVio: " + ex.getMessage(), ex);
	}
}
