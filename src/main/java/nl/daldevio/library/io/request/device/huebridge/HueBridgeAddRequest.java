package nl.daldevio.library.io.request.device.huebridge;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

/**
 * Registers a Hue Bridge as a device and carries the bridge username and IP so they are sent in
 * the URL and stored on the created bridge.
 */
public class HueBridgeAddRequest extends DeviceAddRequest {
	
	private String name, username, ip;
	

	/**
	 * Constructor
	 * @param connectionInfo		- Connection Info.
	 * @param name 					- Name of the Hue Bridge.
	 * @param username				- The Hue Bridge Username.
	 * @param ip					- The IP address of the Hue Bridge.
	 * @param deviceType 			- Device Type.
	 */
	public HueBridgeAddRequest(ConnectionInfo connectionInfo, String name, String username, String ip, DeviceType deviceType) {
		super(connectionInfo, name, deviceType);
		this.name = name;
		this.username = username;
		this.ip = ip;
	}

	@Override
	protected String getUrl() {
		// The username segment comes before the IP segment.
		return super.getUrl() + "/" + username + "/" + ip;
	}

	@Override
	public DaldeVioDevice createDevice() {
		DaldeVioDevice device = super.createDevice();
		// A null from the superclass is returned as is; otherwise the device is cast to HueBridge,
		// which throws if deviceType produced another class.
		if (device != null){
			HueBridge b = (HueBridge) device;
			b.setIp(ip);
			b.setUsername(username);
		}
			
		return device;
	}
}
