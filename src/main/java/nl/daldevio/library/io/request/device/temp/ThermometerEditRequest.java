/*
 * Edits a thermometer, extending the base URL with the device's code, or with its channel when the
 * code is null.
 */
package nl.daldevio.library.io.request.device.temp;

import android.util.Log;

import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class ThermometerEditRequest extends DeviceEditRequest {

	/**
	 * Kept with its concrete type so getCode can be read without a cast.
	 */
	private Thermometer device;

	public ThermometerEditRequest(ConnectionInfo connection, Thermometer device) {
		super(connection, device);

		this.device = device;
	}

	@Override
	protected String getBaseUrl() {
		if (device.getCode() != null) {
			Log.d("Edit", "code");
			return super.getBaseUrl() + "/" + device.getCode();
		} else {
			Log.d("Edit", "channel");
			return super.getBaseUrl() + "/" + ((Thermometer) getDevice()).getChannel();
		}
	}
}
