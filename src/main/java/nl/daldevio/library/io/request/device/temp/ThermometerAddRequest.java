/*
 * Builds the request that adds a thermometer, addressed either by a string code or by a numeric
 * channel, and then builds the matching local Thermometer from it. Whether code is null decides
 * both the last URL segment and the model that createDevice assigns.
 */
package nl.daldevio.library.io.request.device.temp;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public class ThermometerAddRequest extends DeviceAddRequest {

	private int channel;
	private String code;

	public ThermometerAddRequest(ConnectionInfo connection, String name, int channel) {
		super(connection, name, DeviceType.Thermometer);
		this.channel = channel;
	}

	public ThermometerAddRequest(ConnectionInfo connection, String name, String code) {
		super(connection, name, DeviceType.Thermometer);
		this.code = code;
	}

	@Override
	protected String getUrl() {
		// The code is set only by the second constructor, so a channel-built request takes the
		// else branch; a code-built request passing null also ends in its channel, which stays 0.
		if (code != null) {
			return super.getUrl() + "/" + code;
		} else {
			return super.getUrl() + "/" + channel;
		}
	}

	@Override
	public DaldeVioDevice createDevice() {
		Thermometer thermometer = new Thermometer();
		thermometer.setChannel(channel);
		thermometer.setCode(code);
		thermometer.setId(getId());
		thermometer.setName(getName());
		// A channel request such as channel 3 gives URL ".../3" and model CRESTA, while a code
		// request gives SMARTWARES.
		thermometer.setModel(code == null ? MeterType.CRESTA : MeterType.SMARTWARES);

		return thermometer;
	}

}
