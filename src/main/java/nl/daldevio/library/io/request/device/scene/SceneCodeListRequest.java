/*
 * Lists the codes of a scene through the generic code-list request. The constructor only requires
 * a Scene.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.Scene;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeListRequest;

public class SceneCodeListRequest extends CodeListRequest {
    public SceneCodeListRequest(ConnectionInfo connectionInfo, Scene device) {
        super(connectionInfo, device);
    }
}
