package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.TimerRemoveRequest;

/**
 * Remove a timer from a Somfy device.
 */
public class SomfyTimerRemoveRequest extends TimerRemoveRequest {

    /**
     * Create a new SomfyTimerRemoveRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param somfy          The Somfy device which this request is used.
     * @param timer          The timer that will be removed.
     */
    public SomfyTimerRemoveRequest(final ConnectionInfo connectionInfo, final Somfy somfy, final SwitchTimer timer) {
        // Adds nothing to the parent. The timer is passed on as given.
        super(connectionInfo, somfy, timer);
    }
}
