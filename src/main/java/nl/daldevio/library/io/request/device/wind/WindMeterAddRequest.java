/*
 * Builds the add-device request for a wind meter. One constructor leaves the code null and the
 * other stores it. getUrl extends the parent URL with the speed unit's integer value and, if there
 * is a code, the code as well. createDevice builds the matching local WindMeter. Whether code is
 * null is the only switch, and it decides both the URL shape and the model assigned to the new
 * meter.
 */
package nl.daldevio.library.io.request.device.wind;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.WindSpeedUnit;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public class WindMeterAddRequest extends DeviceAddRequest {

	/**
	 * Stays null when the three-argument constructor is used; a non-null value adds a URL segment
	 * and selects the other meter model.
	 */
	private String	code	= null;
	private WindSpeedUnit	unit;

	/**
	 * Cresta
	 */
	public WindMeterAddRequest(final ConnectionInfo connectionInfo, final String id, final WindSpeedUnit unit) {
		super(connectionInfo, id, DeviceType.WindMeter);

		this.unit = unit;
	}

	/**
	 * Smartwares
	 */
	public WindMeterAddRequest(ConnectionInfo connectionInfo, String id, final WindSpeedUnit unit, final String code) {
		super(connectionInfo, id, DeviceType.WindMeter);

		this.unit = unit;
		this.code = code;
	}

	@Override
	protected String getUrl() {
		if (code != null) {
			// Example: a unit whose int value is 1 with code "A1" gives the parent URL plus
			// "/1/A1"; without a code the same unit gives only "/1".
			return super.getUrl() + "/" + this.unit.getIntValue() + "/" + this.code;
		}
		else {
			return super.getUrl() + "/" + this.unit.getIntValue();
		}
	}

	@Override
	public DaldeVioDevice createDevice() {
		WindMeter meter = new WindMeter();
		meter.setId(getId());
		meter.setName(getName());
		meter.setCode(code);
		meter.setWindSpeedUnit(unit);

		// The model follows the same null test as getUrl, so the device built locally matches the
		// URL that was sent.
		if (code != null) {
			meter.setModel(MeterType.SMARTWARES);
		}
		else {
			meter.setModel(MeterType.CRESTA);
		}
		return meter;
	}

}
