/*
 * Pairing request for a HeatLink; getUrl replaces the parent's URL with the base URL followed by
 * "hl/pair".
 */
package nl.daldevio.library.io.request.device.heatlink;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.code.CodeLearnRequest;

public class HeatLinkCodeLearnRequest extends CodeLearnRequest {

    public HeatLinkCodeLearnRequest(ConnectionInfo connectionInfo) {
        super(connectionInfo);
    }

    @Override
    protected String getUrl() {
        return super.getBaseUrl() + "hl/pair";
    }
}
