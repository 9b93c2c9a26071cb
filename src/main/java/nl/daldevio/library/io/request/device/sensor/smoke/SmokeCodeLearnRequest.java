/*
 * Builds a code request for smoke-alarm learn mode from connection details alone, with no device.
 */
package nl.daldevio.library.io.request.device.sensor.smoke;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeRequest;

/**
 * Place a firealarm in learn mode.
 *
 */
public class SmokeCodeLearnRequest extends CodeRequest {
    public SmokeCodeLearnRequest(final ConnectionInfo connectionInfo) {
        // The LearnSmoke request type is what selects this operation.
        super(connectionInfo, RequestType.LearnSmoke);
    }
}
