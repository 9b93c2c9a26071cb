/*
 * Tells the server where a camera's snapshot image is found. The constructor packs path, query and
 * optional auth into one string of three slash-separated parts, and getUrl appends it after the
 * camera id.
 */
package nl.daldevio.library.io.request.device.camera;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;
import nl.daldevio.library.util.Base64;

public class CameraSetSnapshotUrlRequest extends AuthenticatedDaldeVioRequest {

	private String snapshoturl;
	private int id;
	
	public CameraSetSnapshotUrlRequest(ConnectionInfo connection, int id, String path, String query, String auth) {
		super(connection);
		// Slashes inside each part, including any in the Base64 output, become semicolons so only
		// the two separators remain. A null or empty auth leaves the last part empty, so path
		// "/snap.jpg", query "q=1" and no auth give ";snap.jpg/q=1/".
		this.snapshoturl = path.replace("/", ";") + "/" + query.replace("/", ";") + "/" + ((auth == null || auth.equals("")) ? "" : Base64.encodeBytes(auth.getBytes()).replace("/", ";"));
		this.id = id;
	}
	
	@Override
	protected String getUrl() {
		return super.getUrl() + "cam/" + this.id + "/snapurl/" + this.snapshoturl;
	}
	
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// The reply is wrapped in a DaldeVioResponse and discarded; any exception from the request
		// or the wrapping reaches the caller.
		new DaldeVioResponse(executeRequest());
	}

}
