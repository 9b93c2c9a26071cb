package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.TimerListRequest;

/**
 * Obtain the complete list of timers from a Somfy device.
 */
public class SomfyTimerListRequest extends TimerListRequest {

    /**
     * Create a new SomfyTimerListRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param somfy          The Somfy device which this request is used.
     */
    public SomfyTimerListRequest(final ConnectionInfo connectionInfo, final Somfy somfy) {
        // Adds nothing to the parent. The Somfy parameter type only limits which devices can be
        // queried.
        super(connectionInfo, somfy);
    }
}
