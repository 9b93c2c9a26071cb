/*
 * Passes a scene with an old and a new code to the generic code-edit request. Nothing is added
 * beyond requiring a Scene.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.Scene;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeEditRequest;

public class SceneCodeEditRequest extends CodeEditRequest {
    public SceneCodeEditRequest(ConnectionInfo connectionInfo, Scene device, String oldCode, String newCode) {
        super(connectionInfo, device, oldCode, newCode);
    }
}
