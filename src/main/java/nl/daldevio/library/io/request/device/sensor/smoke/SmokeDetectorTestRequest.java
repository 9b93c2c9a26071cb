package nl.daldevio.library.io.request.device.sensor.smoke;

import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

/**
 * Executes a test of this smoke detecter
 */
public class SmokeDetectorTestRequest extends DeviceActionRequest {

    /**
     * Kept as a Sensor next to the parent's copy, so getUrl can read its id without a cast.
     */
    private Sensor device;
    /**
     * Create a new SmokeDetectorTestRequest.
     *
     * @param connectionInfo
     *            The connection information used by this request.
     * @param device
     *            The device which this request is used.
     */
    public SmokeDetectorTestRequest(ConnectionInfo connectionInfo, Sensor device) {
        super(connectionInfo, device);
        this.device = device;
    }

    @Override
    protected String getUrl() {
        // For a sensor with id 7 this gives the parent URL followed by "kks/testsmoke/7". No
        // separator is added here, so the parent URL must supply it.
        return super.getUrl() + "kks/testsmoke/" + device.getId();
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        // Only a single attempt is made.
        setMaxRetries(1);
        // The response object is not kept. The caller only learns of a failure through the
        // exceptions thrown while requesting or while building the response.
        new DaldeVioResponse(executeRequest());
    }
}
