/*
 * Edits a scene through the generic device-edit request. Nothing is added beyond requiring a
 * Scene.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.Scene;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class SceneEditRequest extends DeviceEditRequest {

    public SceneEditRequest(ConnectionInfo connectionInfo, Scene device) {
        super(connectionInfo, device);
    }
}
