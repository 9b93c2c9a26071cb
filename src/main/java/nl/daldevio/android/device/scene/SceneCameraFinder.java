/*
 * Resolves the camera linked to a scene by looking up the scene's camera id in the application's
 * device list.
 */
package nl.daldevio.android.device.scene;

import java.util.List;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class SceneCameraFinder {

    public static Camera findCamera(Scene scene) {
        if (scene.getCameraId() >= 0) {
            DaldeVioApplication app = DaldeVioApplication.getInstance();
            List<DaldeVioDevice> devices = app.getDevices();

            if (devices != null) {
                // A negative camera id, a null device list or no matching entry all make the
                // method return null, which callers treat as a scene without a camera.
                Camera search = new Camera(); // used to resolve camera object by id.
                search.setId(scene.getCameraId());

                int idx = devices.indexOf(search);
                if (idx >= 0) {
                    return (Camera) devices.get(idx);
                }
            }
        }

        return null;
    }

}
