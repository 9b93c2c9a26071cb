/*
 * Unchecked exception that holds the ErrorCode a response reported. The message is built by string
 * concatenation, so a null error still builds, with the text "null".
 */
package nl.daldevio.library.io.exceptions;

import nl.daldevio.library.io.response.generic.ErrorCode;

public class ErrorInResponseException extends IOException {

	private static final long serialVersionUID = -1835994798338428757L;
	private ErrorCode error;

	public ErrorInResponseException(ErrorCode error) {
		super("The DaldeVio reported an error: " + error);
		this.error = error;
	}

	public ErrorCode getErrorCode() {
		return error;
	}
};
