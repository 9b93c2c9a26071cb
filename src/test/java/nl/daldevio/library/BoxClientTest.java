package nl.daldevio.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import box.BoxServer;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.HandshakeInformation;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.HandshakeRequest;
import nl.daldevio.library.io.request.StatusRequest;
import nl.daldevio.library.io.request.UberListRequest;
import nl.daldevio.library.io.request.config.ConfGetRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchToggleRequest;
import nl.daldevio.library.io.response.generic.ErrorCode;

/** The library's requests against the box stand-in: the routes they build and the answers they read. */
@RunWith(RobolectricTestRunner.class)
public class BoxClientTest {
    private BoxServer box;
    private ConnectionInfo connection;

    @Before
    public void startBox() throws Exception {
        box = BoxServer.fromFile();
        // start(0) takes a free port and returns it; the connection needs that port and the
        // state's password to reach the protected routes.
        connection = new ConnectionInfo("127.0.0.1", box.start(0), box.getPassword());
    }

    @After
    public void stopBox() {
        box.stop();
    }

    /**
     * Returns the first device of the type with the name; the AssertionError fails the test, so a
     * bare call, like the Scene lookup, checks presence.
     */
    private static <T> T find(List<DaldeVioDevice> devices, Class<T> type, String name) {
        for (DaldeVioDevice device : devices) {
            if (type.isInstance(device) && device.getName().equals(name)) {
                return type.cast(device);
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    @Test
    public void handshakeAndDeviceList() throws Exception {
        // The numbers 3 and 1 go into the route handshake/android/3/1, checked below; the
        // handshake is sent without the password.
        HandshakeInformation info = new HandshakeRequest(connection, 3, 1).execute().getInformation();
        assertEquals("DV0001", info.getSerial());
        assertEquals(3.40, info.getParsedVersion(), 0.001);

        List<DaldeVioDevice> devices = new UberListRequest(connection).execute().getDevices();
        assertFalse(find(devices, Switch.class, "Lamp").isPoweredOn());
        assertEquals(60, find(devices, Dimmer.class, "Dimmer").getDimLevel());
        assertEquals(20.5, find(devices, Thermometer.class, "Living room").getTemperature(), 0.001);
        find(devices, Scene.class, "Evening");
        // Each test starts its own box, so the request log begins empty; routes are logged without
        // the password, hence plain get-sensors.
        assertEquals("handshake/android/3/1", box.getRequests().get(0));
        assertEquals("get-sensors", box.getRequests().get(1));
    }

    @Test
    public void switchedOnStaysOnInTheStatus() throws Exception {
        Switch lamp = find(new UberListRequest(connection).execute().getDevices(), Switch.class, "Lamp");
        // The lamp has id 0, so the box records sw/0/on and stores status on in its state.
        new SwitchToggleRequest(connection, lamp, true).execute();
        assertTrue(lamp.isPoweredOn());
        assertTrue(box.getRequests().contains("sw/0/on"));
        for (DaldeVioDevice device : new StatusRequest(connection).execute().getDevices()) {
            if (device instanceof Switch && device.getId() == lamp.getId()) {
                assertTrue(((Switch) device).isPoweredOn());
                return;
            }
        }
        fail("the status has no Lamp");
    }

    @Test
    public void wrongPasswordIsATokenError() {
        // With a mismatched password the box answers error code 1, which must surface as
        // ErrorInResponseException carrying TokenError.
        connection.setPassword("wrong");
        try {
            new UberListRequest(connection).execute();
            fail("the box took a wrong password");
        } catch (ErrorInResponseException e) {
            assertEquals(ErrorCode.TokenError, e.getErrorCode());
        }
    }

    @Test
    public void configurationWithoutAFieldIsInvalid() throws Exception {
        // getState hands out the live state, so removing email here changes what the next conf/get
        // answer holds.
        box.getState().getAsJsonObject("conf/get").remove("email");
        try {
            new ConfGetRequest(connection).execute();
            fail("the box's configuration was taken without its e-mail address");
        } catch (InvalidResponseException e) {
            // The request reached the box, so the failure came from reading its incomplete answer.
            assertTrue(box.getRequests().contains("conf/get"));
        }
    }
}
