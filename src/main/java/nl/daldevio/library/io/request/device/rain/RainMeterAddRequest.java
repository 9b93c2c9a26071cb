/*
 * Adds a rain meter through the generic device-add request, optionally with a code appended to the
 * URL. createDevice then builds a local RainMeter from the id and name held by the parent request.
 * It picks the model according to whether a code was given.
 */
package nl.daldevio.library.io.request.device.rain;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public class RainMeterAddRequest extends DeviceAddRequest {

    /**
     * null means no code: getUrl sends the plain add URL and createDevice picks MeterType.CRESTA.
     */
    private String code = null;

    public RainMeterAddRequest(ConnectionInfo connectionInfo, String name) {
        super(connectionInfo, name, DeviceType.RainMeter);
    }

    public RainMeterAddRequest(ConnectionInfo connectionInfo, String name, String code) {
        super(connectionInfo, name, DeviceType.RainMeter);
        this.code = code;
    }

    @Override
    protected String getUrl()
    {
        if (code != null)
        {
            // Example: with code "X", the parent's add URL gets "/X" appended.
            return super.getUrl() + "/" + this.code;
        } else
        {
            return super.getUrl();
        }
    }

    @Override
    public DaldeVioDevice createDevice() {
        RainMeter meter = new RainMeter();
        meter.setId(getId());
        meter.setName(getName());
        meter.setCode(code);
        // With no code the meter model is CRESTA; with any non-null code, including an empty one,
        // it is SMARTWARES.
        meter.setModel(code == null ? MeterType.CRESTA : MeterType.SMARTWARES);

        return meter;
    }
}
