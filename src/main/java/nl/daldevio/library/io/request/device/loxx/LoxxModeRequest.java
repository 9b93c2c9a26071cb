/*
 * Sets the mode of a Loxx device through "sw/<id>/mode/<mode>" under the device-action URL, then
 * stores the new mode on the local Loxx object. execute sends the request and builds a
 * DaldeVioResponse from the reply. The local mode changes only when neither step threw. An
 * IOException is kept in lastException and then rethrown, so callers can read it later through
 * getLastException.
 */
package nl.daldevio.library.io.request.device.loxx;

import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.loxx.LoxxStance;
import nl.daldevio.library.device.loxx.LoxxStatus;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class LoxxModeRequest extends DeviceActionRequest {

    /**
     * Holds the IOException from the latest failed execute. It is null until a send fails, and a
     * later success does not clear it.
     */
    private IOException lastException;
    private DaldeVioResponse response;
    private LoxxStance mode;

    public LoxxModeRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, LoxxStance mode) {
        super(connectionInfo, device);
        this.mode = mode;
    }

    @Override
    protected String getUrl()
    {
        // Example: device id 12 and a stance whose getMode() gives 2 produce the parent URL
        // followed by "sw/12/mode/2".
        return super.getUrl() + "sw/" + getDevice().getId() + "/mode/" + mode.getMode();
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
    {
        try {

            // The response object is not kept. If building it throws, the method leaves before the
            // device's mode is updated.
            new DaldeVioResponse(executeRequest());

        } catch (IOException ex)
        {
            // The exception is stored before the rethrow, so getLastException still returns it
            // after the caller has caught it.
            lastException = ex;
            throw ex;
        }

        ((Loxx) getDevice()).setMode(mode);
    }

    public LoxxStance getMode()
    {
        return mode;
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
