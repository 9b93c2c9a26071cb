/*
 * Builds the request that adds a UV meter, optionally addressed by a code, and then builds the
 * local UvMeter from it. Without a code the parent URL is used as is and the model is CRESTA. With
 * a code the URL gains "/<code>" and the model is SMARTWARES.
 */
package nl.daldevio.library.io.request.device.uv;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public class UvMeterAddRequest extends DeviceAddRequest {

	/**
	 * Stays null for the name-only constructor, and that null is what selects the plain URL and
	 * the CRESTA model.
	 */
	private String code = null;

	public UvMeterAddRequest(ConnectionInfo connection, String name) {
		super(connection, name, DeviceType.UvMeter);
	}

	public UvMeterAddRequest(ConnectionInfo connection, String name, String code) {
		super(connection, name, DeviceType.UvMeter);
		this.code = code;
	}

	@Override
	protected String getUrl() {
		if (code != null) {
			return super.getUrl() + "/" + code;
		} else {
			return super.getUrl();
		}
	}

	@Override
	public DaldeVioDevice createDevice() {
		UvMeter meter = new UvMeter();
		meter.setId(getId());
		meter.setName(getName());
		meter.setCode(code);
		// The model follows the same null test as getUrl, so the URL and the device type always
		// agree.
		meter.setModel(code == null ? MeterType.CRESTA : MeterType.SMARTWARES);

		return meter;
	}
}
