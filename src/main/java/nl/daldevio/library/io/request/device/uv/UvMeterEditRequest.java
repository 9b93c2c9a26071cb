/*
 * Edits a UV meter, appending "/<code>" to the parent URL when the device has a code and otherwise
 * leaving the URL as is.
 */
package nl.daldevio.library.io.request.device.uv;

import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class UvMeterEditRequest extends DeviceEditRequest {

	private UvMeter device;

	public UvMeterEditRequest(ConnectionInfo connection, UvMeter device) {
		super(connection, device);

		this.device = device;
	}

	@Override
	protected String getUrl() {
		if (device.getCode() != null) {
			return super.getUrl() + "/" + device.getCode();
		} else {
			return super.getUrl();
		}
	}
}
