/*
 * Learn request for an energy meter; getUrl replaces the parent's URL with the base URL followed
 * by "en/learn".
 */
package nl.daldevio.library.io.request.device.energy;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.code.CodeLearnRequest;

public class EnergyMeterCodeLearnRequest extends CodeLearnRequest {

    public EnergyMeterCodeLearnRequest(ConnectionInfo connectionInfo) {
        super(connectionInfo);
    }

    @Override
    protected String getUrl() {
        return super.getBaseUrl() + "en/learn";
    }
}
