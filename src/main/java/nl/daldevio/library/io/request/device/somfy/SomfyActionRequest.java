package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

/**
 * Send a action to a Somfy device.
 */
public class SomfyActionRequest extends DeviceActionRequest {

    /**
     * The action to be done by this request.
     */
    private Action action;

    /**
     * Create a new SomfyActionRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param somfy          The Somfy device which this request is used.
     * @param action         The action to be send to the device.
     */
    public SomfyActionRequest(final ConnectionInfo connectionInfo, final Somfy somfy, final Action action) {
        super(connectionInfo, somfy);
        this.action = action;
    }

    @Override
    protected String getUrl() {
        // For device id 42 and Down this gives the parent URL followed by "sf/42/down".
        return super.getUrl() + "sf/" + getDevice().getId() + "/" + action.getURLCode();
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        // The local state is set only after the request and the response construction return
        // without throwing. A failed call leaves the previous state in place.
        new DaldeVioResponse(executeRequest());
        ((Somfy) getDevice()).setState(action.toSomfyState());
    }

    /**
     * The action to be done by this request.
     */
    public enum Action {
        /**
         * Constant names must match the Somfy.State names exactly, because toSomfyState looks them
         * up by name. The string is the URL segment.
         */
        Up("up"),
        Down("down"),
        Stop("stop");

        private final String code;

        /**
         * Create a new Action.
         * Contains the string that will be sent with the call and it's matching Somfy state.
         *
         * @param URLCode The code to be used in a URL for a API call.
         */
        private Action(final String URLCode) {
            this.code = URLCode;
        }

        /**
         * URL Code accessor.
         *
         * @return The code to be used as part of the URL.
         */
        public final String getURLCode() {
            return code;
        }

        /**
         * Conversion from one enum to the other.
         *
         * @return The Somfy representation of the action.
         */
        public final Somfy.State toSomfyState() {
            // Throws IllegalArgumentException if Somfy.State has no constant with this name.
            return Somfy.State.valueOf(this.name());
        }
    }
}
