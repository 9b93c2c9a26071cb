/*
 * Registers a notification receiver by putting its name, type, target and optional language in the
 * URL path. It returns the id parsed from the reply.
 */
package nl.daldevio.library.io.request.notification;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.DeviceAddResponse;

public class NotificationReceiverAddRequest extends AuthenticatedDaldeVioRequest {
	
	private String name;
	private String target;
	private String type;
	private String language;

	public NotificationReceiverAddRequest(ConnectionInfo info, String name, String target) {
		super(info);
		this.name = name;
		this.target = target;
		// With this constructor, language stays null, so getUrl takes the fixed android path.
		this.type = "android";
	}

	public NotificationReceiverAddRequest(ConnectionInfo info, String  type, String name, String target, String language) {
		super(info);
		this.name = name;
		this.target = target;
		this.language = language;
		this.type = type;
	}

	@Override
	protected String getUrl() {
		// The long form needs both type and language. If either is null, the type is dropped and
		// android is written in its place, so type x with a null language still yields
		// nfr/add/<name>/android/<target>.
		if ( (type != null) && (language != null) ) {
			return super.getUrl() + "nfr/add/" + escapeSpaces(name) + "/" + type + "/" + target + "/" + language;
		}
		else {
			return super.getUrl() + "nfr/add/" + escapeSpaces(name) + "/android/" + target;
		}
	}

	/**
	 * Adds a notification receiver.
	 * @return the id of the new receiver
	 */
	public int execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		return new DeviceAddResponse(executeRequest()).getDeviceId();
	}
}
