/*
 * Creates a scene by name through the generic device-add request, with the device type fixed to
 * Scene.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public class SceneAddRequest extends DeviceAddRequest {

    public SceneAddRequest(ConnectionInfo connectionInfo, String name) {
        super(connectionInfo, name, DeviceType.Scene);
    }
}
