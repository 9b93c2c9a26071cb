/*
 * Opens a Loxx lock by calling "sw/<id>/open" under the device-action URL. Once the reply has been
 * turned into a DaldeVioResponse without an exception, it marks the local Loxx object's lock
 * status as Open. An IOException thrown during the send or the parse is stored in lastException
 * and rethrown, so the local status stays unchanged on failure.
 */
package nl.daldevio.library.io.request.device.loxx;

import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.loxx.LoxxStatus;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class LoxxOpenRequest extends DeviceActionRequest {

    /**
     * Keeps the last failure from execute. It stays null as long as every call has succeeded.
     */
    private IOException lastException;
    private DaldeVioResponse response;

    public LoxxOpenRequest(ConnectionInfo connectionInfo, DaldeVioDevice device) {
        super(connectionInfo, device);
    }

    @Override
    protected String getUrl()
    {
        // Example: a device with id 7 gives the parent URL followed by "sw/7/open".
        return super.getUrl() + "sw/" + getDevice().getId() + "/open";
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
    {
        try {

            // The status change sits after the parse in the same try block, so it runs only when
            // the reply was accepted.
            new DaldeVioResponse(executeRequest());
            ((Loxx) getDevice()).setLockStatus(LoxxStatus.Open);

        } catch (IOException ex)
        {
            lastException = ex;
            throw ex;
        }

    }

    public DaldeVioResponse getResponse()
    {
        return response;
    }

    public IOException getLastException()
    {
        return lastException;
    }
}
