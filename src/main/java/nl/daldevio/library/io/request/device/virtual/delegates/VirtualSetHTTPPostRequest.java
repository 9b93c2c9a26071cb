/*
 * Configures a virtual switch for an HTTP POST in two calls: a VirtualSetUrlRequest stores the URL
 * for the given protocol and on/off state, then a VirtualSetDataRequest stores the hex payload for
 * the same on/off state.
 */
package nl.daldevio.library.io.request.device.virtual.delegates;

import nl.daldevio.library.device.VirtualSwitch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.virtual.VirtualProtocol;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.virtual.VirtualSetDataRequest;
import nl.daldevio.library.io.request.device.virtual.VirtualSetUrlRequest;

public class VirtualSetHTTPPostRequest extends VirtualDelegateRequest {
    private String url;
    private String hexData;

    public VirtualSetHTTPPostRequest(ConnectionInfo connection, DaldeVioDevice device, String url, VirtualProtocol type, boolean isOn, String hexData) {
        super(connection, device, type, isOn);
        this.url = url;
        this.hexData = hexData;
    }


    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        //We set the url first, then we post the hexdata
        VirtualSetUrlRequest setUrlRequest = new VirtualSetUrlRequest(getConnection(), (VirtualSwitch) getDevice(), url, type, isOn);
        // An exception here ends execute before the data request is built, so no payload is sent
        // after a failed URL update.
        setUrlRequest.execute();

        // This request needs no cast and no protocol; hexData is handed over exactly as given.
        VirtualSetDataRequest setDataRequest = new VirtualSetDataRequest(getConnection(), getDevice(), isOn, hexData);
        setDataRequest.execute();
    }
}
