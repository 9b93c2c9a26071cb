/*
 * Saves a changed camera's connection settings and then refreshes its snapshot URL. getUrl packs
 * host, port, encoded login, model and mode into the path after the base URL. execute first runs
 * the inherited edit, then fills the model's snapshot templates from the same Camera and sends a
 * CameraSetSnapshotUrlRequest.
 */
package nl.daldevio.library.io.request.device.camera;

import android.net.Uri;

import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.camera.CameraDatabase;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class CameraEditRequest extends DeviceEditRequest {

	private Camera device;
	
	public CameraEditRequest(ConnectionInfo connection, Camera device) {
		super(connection, device);
		this.device = device;
	}
	
	@Override
	protected String getUrl() {
		return super.getBaseUrl() + "/" +
				this.device.getIp().replace("http://", "") + "/" + this.device.getPort()  + "/" +
				Uri.encode(this.device.getUsername()) + "/" + Uri.encode(this.device.getPassword())  + "/" +
				this.device.getCameraModel() + "/" + this.device.getCameraMode();
    }
	
	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// The snapshot update runs only after the edit returns, so an exception from the edit
		// stops it.
		super.execute();
		// The model is looked up by the camera's current model number, so a changed model yields
		// new snapshot templates.
		CameraDatabase.Model model = CameraDatabase.getInstance().getModel(this.device.getCameraModel());
		String snapshotPath = CameraDatabase.parse(model.getSnapshotPath(), device);
		String snapshotQuery = CameraDatabase.parse(model.getSnapshotQuery(), device);
		String snapshotAuth = CameraDatabase.parse(model.getSnapshotAuth(), device);
		CameraSetSnapshotUrlRequest request = new CameraSetSnapshotUrlRequest(getConnection(), device.getId(), snapshotPath, snapshotQuery, snapshotAuth);
		request.execute();
	}
}
