/*
 * Sends an HTTP request to a fixed cloud discovery endpoint and wraps the returned body in a
 * discovery response, which extracts a device's local address from it.
 */
package nl.daldevio.android.device.discovery.thinkingcleaner;

import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.external.generic.ExternalRequest;

public final class ThinkingCleanerDiscoveryRequest extends ExternalRequest
{

    public final ThinkingCleanerDiscoveryResponse sendRequest() throws IOException
    {
        return new ThinkingCleanerDiscoveryResponse(executeHttpRequest());
    }

    @Override
    public final String getUrl()
    {
        return "http://tc.thinkingsync.com/api/v1/discover/devices";
    }
}
