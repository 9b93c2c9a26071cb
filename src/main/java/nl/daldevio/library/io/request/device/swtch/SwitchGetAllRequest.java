/*
 * Fetches everything stored for one device through <URL code>/get/<id>/all and keeps the parsed
 * SwitchGetAllResponse. Codes, timers, the on and off URLs and scene switches are then read
 * through getters that delegate to that response.
 */
package nl.daldevio.library.io.request.device.swtch;

import java.util.List;

import nl.daldevio.library.device.SceneSwitch;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.SwitchGetAllResponse;

public class SwitchGetAllRequest extends DeviceActionRequest {

        /**
         * This field stays null until execute succeeds. Every getter below dereferences it, so
         * calling one earlier throws NullPointerException.
         */
        private SwitchGetAllResponse response;

        public SwitchGetAllRequest(ConnectionInfo connectionInfo, DaldeVioDevice device) {
            super(connectionInfo, device);

        }

        @Override
        protected String getUrl() {
            // For a device with id 12, this appends <URL code>/get/12/all to the base URL.
            return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/get/" + getDevice().getId() + "/all";
        }

        @Override
        public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
            response = new SwitchGetAllResponse(executeRequest());
        }

        public List<String> getCodes() {
            return response.getCodes();
        }

        public List<SwitchTimer> getTimers() {
            return response.getTimers();
        }

        public String getOnUrl() {
            return response.getOnUrl();
        }

        public String getOffUrl() {
            return response.getOffUrl();
        }

        /**
         * Returns the same object the other getters read from, or null before execute has run.
         */
        public SwitchGetAllResponse getResponse() {
            return response;
        }

        public List<SceneSwitch> getSwitches() {
            return response.getSwitches();
        }
}
