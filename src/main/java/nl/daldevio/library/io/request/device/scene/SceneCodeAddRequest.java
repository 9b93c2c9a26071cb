/*
 * Ties the generic code-add request to scenes. URL building and sending are inherited from
 * CodeAddRequest; the constructor only requires a Scene.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.Scene;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeAddRequest;

public class SceneCodeAddRequest extends CodeAddRequest {
    public SceneCodeAddRequest(ConnectionInfo connectionInfo, Scene device, String code) {
        super(connectionInfo, device, code);
    }
}
