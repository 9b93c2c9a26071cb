/*
 * Removes a scene with the generic device-remove request. The constructor only requires a Scene.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.Scene;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public class SceneRemoveRequest extends DeviceRemoveRequest {
    public SceneRemoveRequest(ConnectionInfo connectionInfo, Scene device) {
        super(connectionInfo, device);
    }
}
