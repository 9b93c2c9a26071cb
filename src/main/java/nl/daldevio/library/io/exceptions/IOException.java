/*
 * Abstract unchecked base for this library's communication errors, so callers do not have to
 * declare it. The no-argument constructor supplies a generic message.
 */
package nl.daldevio.library.io.exceptions;

public abstract class IOException extends RuntimeException {

	private static final long serialVersionUID = -7873316322374202258L;

	public IOException() {
		super("An unspecified error occurred while communicating with the DaldeVio.");
	}
	
	public IOException(String message){
		super(message);
	}

	public IOException(String message, Throwable throwable) {
		super(message, throwable);
	}

	/**
	 * Returns null here. Callers must treat null as "no user-facing text", and subclasses may
	 * override it.
	 */
	public String getUserMessage() {
		return null;
	}
}
