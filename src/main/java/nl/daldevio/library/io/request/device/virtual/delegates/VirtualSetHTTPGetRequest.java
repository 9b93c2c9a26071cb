/*
 * Points a virtual switch at a URL by building one VirtualSetUrlRequest from the stored URL plus
 * the inherited protocol and on/off flag, then running it; unlike the POST variant, no data
 * request follows.
 */
package nl.daldevio.library.io.request.device.virtual.delegates;

import nl.daldevio.library.device.VirtualSwitch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.virtual.VirtualProtocol;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.virtual.VirtualSetUrlRequest;

public class VirtualSetHTTPGetRequest extends VirtualDelegateRequest {
    private String url;

    public VirtualSetHTTPGetRequest(ConnectionInfo connection, DaldeVioDevice device, String url, VirtualProtocol type, boolean isOn) {
        super(connection, device, type, isOn);
        this.url = url;
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        // The device must be a VirtualSwitch or this cast throws ClassCastException; any exception
        // from the inner request reaches the caller unchanged.
        VirtualSetUrlRequest setUrlRequest = new VirtualSetUrlRequest(getConnection(), (VirtualSwitch) getDevice(), url, type, isOn);
        setUrlRequest.execute();
    }
}
