/*
 * Tests the camera models loaded from the camera database, how a camera's feed URL is built, and
 * how CameraStreamFetcher behaves against a running BoxServer. The feed test connects with the
 * camera's own login and reads every frame up to the end of the stream. It then tries a wrong
 * password and, after the box has stopped, a server that no longer answers.
 */
package nl.daldevio.android.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import box.BoxServer;
import nl.daldevio.android.device.camera.CameraStreamFetcher;
import nl.daldevio.android.stream.StreamResult;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.camera.CameraDatabase;

/** The camera models of res/raw/camdb.json, the feed URL made from them, and how opening the feed fails. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFeedTest {
    @Test
    public void camdbHoldsItsModelsAndTheEasyOnlineCamera() {
        // Model 1 is the generic MJPEG model, which the camera helper below gives every camera.
        CameraDatabase.Model model = CameraDatabase.getInstance().getModel(1);
        assertEquals("MJPEG camera", model.getName());
        assertEquals("Generic", model.getBrand().getName());
        assertTrue(model.hasMjpeg());
        assertFalse(model.hasRtsp() || model.hasControls() || model.hasIr());

        // The online camera's model has brand id 0 and fetches its snapshot from a fixed path.
        CameraDatabase.Model nabto = CameraDatabase.getInstance().getModel(CameraDatabase.MODEL_NABTOCAM);
        assertEquals(0, nabto.getBrand().getId());
        assertEquals("camera/snapshot", nabto.getSnapshotPath());
    }

    @Test
    public void theFeedUrlCarriesTheEncodedLogin() {
        Camera camera = camera("192.0.2.7", "8080", "admin", "a b&c");
        // The login is URL-encoded, so the space becomes %20 and the & becomes %26; without that,
        // "c" would be read as a separate query parameter.
        assertEquals("http://192.0.2.7:8080/videostream.cgi?user=admin&pwd=a%20b%26c", camera.getFeedUrl());
    }

    @Test
    public void theFeedOpensWithTheCameraLoginOnly() throws Exception {
        BoxServer box = BoxServer.fromFile();
        // Port 0 makes the box pick any free port. The camera's own port comes from the box's
        // state.
        box.start(0);
        // The first entry in the box's cameras list supplies both the port and the password that
        // the camera accepts.
        JsonObject state = box.getState().getAsJsonObject("get-sensors").getAsJsonArray("cameras").get(0).getAsJsonObject();
        String port = state.get("port").getAsString();

        CameraStreamFetcher fetcher = new CameraStreamFetcher(camera("127.0.0.1", port, "admin", state.get("password").getAsString()));
        assertTrue(fetcher.connect());
        try (StreamResult stream = fetcher.getStream()) {
            // The box sends exactly FRAMES frames, each 320x240 pixels.
            for (int i = 0; i < BoxServer.FRAMES; i++) {
                Bitmap frame = stream.readMjpegFrame();
                assertEquals(320, frame.getWidth());
                assertEquals(240, frame.getHeight());
            }
            // After the last frame, null marks the end of the stream rather than an error.
            assertNull(stream.readMjpegFrame());
        }

        // With a wrong password the connection is made but refused, so the status is UNAUTHORIZED.
        CameraStreamFetcher wrong = new CameraStreamFetcher(camera("127.0.0.1", port, "admin", "wrong"));
        assertFalse(wrong.connect());
        assertEquals(CameraStreamFetcher.StreamStatus.UNAUTHORIZED, wrong.getStatus());

        // Once the box has stopped, nothing listens on the port, so the connection itself fails
        // and the status is ERROR whatever login is used.
        box.stop();
        CameraStreamFetcher gone = new CameraStreamFetcher(camera("127.0.0.1", port, "admin", "1234"));
        assertFalse(gone.connect());
        assertEquals(CameraStreamFetcher.StreamStatus.ERROR, gone.getStatus());
    }

    /**
     * Builds a camera with model 1, so every camera in these tests uses the MJPEG model checked
     * above.
     */
    private static Camera camera(String ip, String port, String user, String password) {
        Camera camera = new Camera();
        camera.setIp(ip);
        camera.setPort(port);
        camera.setUsername(user);
        camera.setPassword(password);
        camera.setCameraModel(1);
        return camera;
    }
}
