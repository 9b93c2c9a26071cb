/*
 * Registers a camera through the generic device add request, then sets where its snapshots are
 * fetched. getUrl extends the inherited add URL with connection and login details. execute runs
 * the add and, if it succeeds, fills the camera model's snapshot templates and sends them in a
 * second request. createDevice turns the stored fields into a Camera and works only once an id
 * exists.
 */
package nl.daldevio.library.io.request.device.camera;

import android.net.Uri;

import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.camera.CameraDatabase;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public class CameraAddRequest extends DeviceAddRequest {

	private String ip;
	private String port;
	private String name;
	private String username;
	private String password;
	private int model;
	private int mode;
	
	public CameraAddRequest(ConnectionInfo connection, String name, String ip, String port, String username, String password, int model, int mode) {
		super(connection, name, DeviceType.Camera);
		this.ip = ip;
		this.port = port;
		this.name = name;
		this.username = username;
		this.password = password;
		this.model = model;
		this.mode = mode;
	}

	@Override
	protected String getUrl() {
		return super.getUrl() + "/" +
		ip.replace("http://", "") + "/" + port  + "/" + Uri.encode(username) + "/" + Uri.encode(password)  + "/" + model  + "/" + mode;
	}
	
	@Override
	public int execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		int deviceId = super.execute();
		// A result of -1 skips the snapshot step and is returned to the caller unchanged.
		if (deviceId != -1) {
			CameraDatabase.Model model = CameraDatabase.getInstance().getModel(this.model);
			// A temporary Camera built from this request's fields supplies the values that
			// CameraDatabase.parse puts into the model's templates; createDevice throws while
			// getId() is -1, so this must follow the add.
			Camera tmp = (Camera) createDevice();
			String snapshotPath = CameraDatabase.parse(model.getSnapshotPath(), tmp);
			String snapshotQuery = CameraDatabase.parse(model.getSnapshotQuery(), tmp);
			String snapshotAuth = CameraDatabase.parse(model.getSnapshotAuth(), tmp);
			CameraSetSnapshotUrlRequest request = new CameraSetSnapshotUrlRequest(getConnection(), deviceId, snapshotPath, snapshotQuery, snapshotAuth);
			request.execute();
		}
		return deviceId;
	}

	@Override
	public DaldeVioDevice createDevice() {
		// Guards against building a device before an id has been assigned.
		if (getId() ==  -1) throw new RuntimeException("A call to execute() should be made before calling createDevice()");
		Camera camera = new Camera();
		camera.setId(getId());
		camera.setName(name);
		camera.setIp(ip);
		camera.setPort(port);
		camera.setUsername(username);
		camera.setPassword(password);
		camera.setCameraMode(mode);
		camera.setCameraModel(model);
		return camera;
	}
	
}
