/*
 * Fetches an EnergyLink's meter readings. execute sends a request to "el/get/<id>/readings" and
 * wraps the raw result in an EnergyLinkMeterReadingsResponse, which getResponse then returns.
 */
package nl.daldevio.library.io.request.device.energylink;

import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.EnergyLinkMeterReadingsResponse;

public class EnergyLinkMeterReadingsRequest extends DeviceActionRequest {

    private EnergyLink device;
    /**
     * Null until execute succeeds, and set back to null when execute catches an IOException.
     */
    private EnergyLinkMeterReadingsResponse response = null;

    public EnergyLinkMeterReadingsRequest(ConnectionInfo connectionInfo, EnergyLink device) {
        super(connectionInfo, device);
        this.device = device;
    }

    @Override
    protected String getUrl() {
        return super.getUrl() + "el/get/" + device.getId() + "/readings";
    }

    @Override
    public void execute() {
        try {
            response = new EnergyLinkMeterReadingsResponse(executeRequest());
        } catch (IOException e) {
            // The exception is printed and not rethrown, so callers learn of a failure only
            // through a null from getResponse.
            e.printStackTrace();
            response = null;
        }
    }

    /**
     * Returns null before execute has run and after a failed execute.
     */
    public EnergyLinkMeterReadingsResponse getResponse() {
        return response;
    }
}
