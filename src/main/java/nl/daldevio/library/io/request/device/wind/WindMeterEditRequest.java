/*
 * Builds the edit request for a wind meter. It extends the parent base URL with the speed unit's
 * integer value. For meters that carry a code, it also adds the favorite flag and the code.
 */
package nl.daldevio.library.io.request.device.wind;

import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class WindMeterEditRequest extends DeviceEditRequest {

	private WindMeter	device;
	
	public WindMeterEditRequest(ConnectionInfo connectionInfo, WindMeter device) {
		super(connectionInfo, device);
		
		this.device = device;
		
	}

	@Override
	protected String getBaseUrl() {
		// The favorite flag appears only in the coded form, between unit and code, for example
		// "/1/true/A1".
		if( device.getCode() != null ) {
			return super.getBaseUrl() + "/" + ((WindMeter) getDevice()).getWindSpeedUnit().getIntValue() + "/" + device.isFavorite() + "/" + device.getCode();
		}
		else {
			return super.getBaseUrl() + "/" + ((WindMeter) getDevice()).getWindSpeedUnit().getIntValue();
		}
	}

}
