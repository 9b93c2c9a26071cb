package nl.daldevio.library.io.request.device.huebridge;

import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

/**
 * Adds nothing to DeviceRemoveRequest. The constructor only narrows the accepted device to a
 * HueBridge.
 */
public class HueBridgeRemoveRequest extends DeviceRemoveRequest {

	/**
	 * Constructor
	 * @param connectionInfo		- Connection Info
	 * @param bridge 				- The Hue Bridge to remove.
	 */
	public HueBridgeRemoveRequest(ConnectionInfo connectionInfo, HueBridge bridge) {
		super(connectionInfo, bridge);
	}

}
