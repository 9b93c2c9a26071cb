package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.TimerAddRequest;

/**
 * Add a timer to a Somfy device.
 */
public class SomfyTimerAddRequest extends TimerAddRequest {

    /**
     * Create a new SomfyTimerAddRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param somfy          The Somfy device which this request is used.
     * @param timer          The timer that will be added.
     */
    public SomfyTimerAddRequest(final ConnectionInfo connectionInfo, final Somfy somfy, final SwitchTimer timer) {
        // Adds nothing to the parent. The timer is passed on as given.
        super(connectionInfo, somfy, timer);
    }
}
