package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

/**
 * Add a new Brel device to the cloud.
 */
public class BrelAddRequest extends DeviceAddRequest {

    /**
     * The code of the remote that will be added to the cloud.
     */
    private String code;

    /**
     * Create a new BrelAddRequest.
     *
     * @param connectionInfo        The connection information used by this request.
     * @param profileIdentification The profile id of the device to add the device to.
     * @param code                  The code of the remote that will be added to the cloud.
     */
    public BrelAddRequest(final ConnectionInfo connectionInfo, final String profileIdentification,
                          final String code) {
        // The device type is always Brel. Only the remote code is supplied by the caller.
        super(connectionInfo, profileIdentification, DeviceType.Brel);
        this.code = code;
    }

    @Override
    protected String getUrl() {
        // Code "A1" gives the parent URL followed by "/brel/A1". A null code is appended as the
        // text "null".
        return super.getUrl() + "/brel/" + code;
    }
}
