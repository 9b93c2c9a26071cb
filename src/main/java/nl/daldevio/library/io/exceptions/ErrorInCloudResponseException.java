/*
 * Unchecked exception that carries a CloudResponse.Error. The message is built with
 * error.toString(), so passing a null error throws NullPointerException in the constructor.
 */
package nl.daldevio.library.io.exceptions;

import nl.daldevio.library.io.response.cloud.CloudResponse;

public class ErrorInCloudResponseException extends IOException {

	private static final long serialVersionUID = -1835994798338428757L;
	private CloudResponse.Error error;

	public ErrorInCloudResponseException(CloudResponse.Error error) {
		super("CloudWizard reported an error: " + error.toString());
		this.error = error;
	}

	/**
	 * Returns the stored error object itself, not a number.
	 */
	public CloudResponse.Error getErrorCode() {
		return error;
	}
};
