/*
 * Configures a virtual switch for UDP or TCP output in two calls: a VirtualSetUDPTCPIPPortRequest
 * stores the hostname and port for the protocol and on/off state, then a VirtualSetDataRequest
 * stores the hex payload for that state.
 */
package nl.daldevio.library.io.request.device.virtual.delegates;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.virtual.VirtualProtocol;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.virtual.VirtualSetDataRequest;
import nl.daldevio.library.io.request.device.virtual.VirtualSetUDPTCPIPPortRequest;

public class VirtualSetUDPTCPRequest extends VirtualDelegateRequest {
    private String hostname;
    private int port;
    private String hexData;

    public VirtualSetUDPTCPRequest(ConnectionInfo connection, DaldeVioDevice device, VirtualProtocol type, boolean isOn, String hostname, int port, String hexData) {
        super(connection, device, type, isOn);
        this.hostname = hostname;
        this.port = port;
        this.hexData = hexData;
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        //We set the host and port first, then we post the hexdata
        VirtualSetUDPTCPIPPortRequest setIpAndPort = new VirtualSetUDPTCPIPPortRequest(getConnection(), getDevice(), isOn, type, hostname, port);
        // The argument order differs from the URL request: the on/off flag comes before the
        // protocol, then the hostname and port. If this call throws, the payload request never
        // runs.
        setIpAndPort.execute();

        // Runs only after the host and port were set without error; the device is passed as it is,
        // with no cast.
        VirtualSetDataRequest setDataRequest = new VirtualSetDataRequest(getConnection(), getDevice(), isOn, hexData);
        setDataRequest.execute();
    }
}
