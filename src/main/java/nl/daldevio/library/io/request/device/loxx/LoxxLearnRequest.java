/*
 * Sends a pairing request for a Loxx lock to "sw/pairloxx" under the base URL that the parent
 * code-learn request supplies, and wraps the raw reply in a CodeResponse. The retry and timeout
 * limits are set at the start of execute, before the request is sent, so they apply to that call.
 */
package nl.daldevio.library.io.request.device.loxx;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.code.CodeLearnRequest;
import nl.daldevio.library.io.response.CodeResponse;

public class LoxxLearnRequest extends CodeLearnRequest {

    public LoxxLearnRequest(ConnectionInfo connectionInfo) {
        super(connectionInfo);
    }

    @Override
    protected String getUrl()
    {
        return super.getBaseUrl() + "sw/pairloxx";
    }

    @Override
    public CodeResponse execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
    {
        // Only one attempt is allowed, with a receive timeout of 30000. Both are set again on
        // every execute call, before executeRequest runs, so they always take effect for this
        // send.
        setMaxRetries(1);
        setReceiveTimeout(30000);

        return new CodeResponse(executeRequest());
    }
}
