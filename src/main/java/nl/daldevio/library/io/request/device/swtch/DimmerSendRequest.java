/*
 * Sends a code and a dim level to a device through its action URL, then records the new level on
 * the local device object. execute runs the request and lets DaldeVioResponse take the reply
 * before it changes the Dimmer.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class DimmerSendRequest extends DeviceActionRequest {

        private String code;
        private int dimLevel;

        public DimmerSendRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, String code, int dimlevel) {
            super(connectionInfo, device);
            this.code = code;
            this.dimLevel = dimlevel;
        }

        @Override
        protected String getUrl() {
            // For code "abc" and level 40 this appends <URL code>/send/abc/40 to the inherited
            // base URL.
            return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/send/" + code + "/" + dimLevel;
        }

        @Override
        public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
            // If the response constructor throws, the next line never runs, so the local level
            // changes only on success. The device must be a Dimmer or the cast throws
            // ClassCastException.
            new DaldeVioResponse(executeRequest());
            ((Dimmer)getDevice()).setDimLevel(dimLevel);

        }

        public String getCode() {
            return code;
        }

    }
