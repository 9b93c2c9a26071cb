package nl.daldevio.library.io.request.device.huebridge;

import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceEditRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

/**
 * Edits a Hue Bridge on the server, then copies the new id, name, username and IP onto the local
 * bridge.
 */
public class HueBridgeEditRequest extends DeviceEditRequest {
	
	private String name, username, ip;
	private int id;

	/**
	 * Constructor
	 * @param connectionInfo		- Connection Info
	 * @param device				- The Hue Bridge to be edited.
	 * @param id					- The ID of the Hue Bridge.
	 * @param name					- The Name of the Hue Bridge.
	 * @param username				- The username of the Hue Bridge.
	 * @param ip					- The IP address of the Hue Bridge.
	 */
	public HueBridgeEditRequest(ConnectionInfo connectionInfo, HueBridge device, int id, String name, String username, String ip) {
		super(connectionInfo, device);
		this.id = id;
		this.name = name;
		this.username = username;
		this.ip = ip;
	}

	@Override
	protected String getUrl() {
		// Only the name goes through escapeSpaces; username and IP are appended unchanged. Unlike
		// the add requests, this builds on getCleanBaseUrl().
		return super.getCleanBaseUrl() + "hue/edit/" + id + "/" + escapeSpaces(name) + "/" + username + "/" + ip;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// The response object is discarded, because building it is what checks the reply. Any
		// exception here leaves the local bridge unchanged.
		new DaldeVioResponse(executeRequest());
		
		// Local fields, including the id, are overwritten only after the request has succeeded.
		HueBridge b = (HueBridge) getDevice();
		b.setId(id);
		b.setIp(ip);
		b.setName(name);
		b.setUsername(username);
	}

	public String getIp() {
		return ip;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	
}
