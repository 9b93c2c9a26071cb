/*
 * Pairing request for an EnergyLink; getUrl replaces the parent's URL with the base URL followed
 * by "el/pair".
 */
package nl.daldevio.library.io.request.device.energylink;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.code.CodeLearnRequest;

public class EnergyLinkCodeLearnRequest extends CodeLearnRequest {

    public EnergyLinkCodeLearnRequest(ConnectionInfo connectionInfo) {
        super(connectionInfo);
    }

    @Override
    protected String getUrl() {
        return super.getBaseUrl() + "el/pair";
    }

}
