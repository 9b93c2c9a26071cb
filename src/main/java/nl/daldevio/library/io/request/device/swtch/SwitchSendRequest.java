/*
 * Sends a code with an on or off command through the device's action URL. Once the reply is
 * accepted, it records the same status on the local Switch. The single powerOn flag drives both
 * the last URL segment and the stored status, so the two always agree.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class SwitchSendRequest extends DeviceActionRequest {

        private String code;
        private boolean powerOn;

        public SwitchSendRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, String code, boolean powerOn) {
            super(connectionInfo, device);
            this.code = code;
            this.powerOn = powerOn;
        }

        @Override
        protected String getUrl() {
            // For code "abc" with powerOn false, this appends <URL code>/send/abc/off.
            return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/send/" + code + "/" + (powerOn ? "on" : "off");
        }

        @Override
        public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
            // The status update after this runs only if the response constructor does not throw.
            // The device must be a Switch for the cast to succeed.
            new DaldeVioResponse(executeRequest());
            ((Switch)getDevice()).setStatus(powerOn ? "on" : "off");

        }

        public String getCode() {
            return code;
        }

        public boolean isPowerOn() {
            return powerOn;
        }
    }
