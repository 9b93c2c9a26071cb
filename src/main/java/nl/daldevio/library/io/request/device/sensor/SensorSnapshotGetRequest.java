/*
 * Downloads one snapshot image of a device. The snapshot id goes into the URL, and the reply is
 * read as binary rather than text and decoded into a Bitmap by ImageResponse.
 */
package nl.daldevio.library.io.request.device.sensor;

import android.graphics.Bitmap;

import nl.daldevio.library.device.Awareness;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.ImageResponse;

/**
 * Retrieve a snapshot that the sensor's camera took, by its snapshot id (sid) from the sensor's log.
 */
public class SensorSnapshotGetRequest extends DeviceActionRequest {

    private int sid;
    /**
     * Null until execute has run.
     */
    private Bitmap image;

    public SensorSnapshotGetRequest(ConnectionInfo connectionInfo, Awareness sensor, int sid) {
        // The cast fails with a ClassCastException for an Awareness that is not a DaldeVioDevice.
        super(connectionInfo, (DaldeVioDevice) sensor);

        this.sid = sid;
    }

    public int getSid() {
        return sid;
    }

    @Override
    protected String getUrl() {
        // e.g. device 6 with sid 21 gives the type's URL code + "/get/6/snapshot/21".
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/get/" + getDevice().getId() + "/snapshot/" + sid;
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        // executeRequestBinary is used because the body is image data, not text.
        this.image = new ImageResponse(executeRequestBinary()).getImage();
    }

    public Bitmap getImage() {
        return image;
    }
}
