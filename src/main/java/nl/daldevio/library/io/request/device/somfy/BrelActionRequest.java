package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Brel;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

/**
 * Send a action to a Brel device.
 */
public class BrelActionRequest extends DeviceActionRequest {

    /**
     * The action to be done by this request.
     */
    private Action action;

    /**
     * Create a new BrelActionRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param brel           The Brel device which this request is used.
     * @param action         The action to be send to the device.
     */
    public BrelActionRequest(final ConnectionInfo connectionInfo, final Brel brel, final Action action) {
        super(connectionInfo, brel);
        this.action = action;
    }

    @Override
    protected String getUrl() {
        // For device id 42 and Up this gives the parent URL followed by "sw/42/up".
        return super.getUrl() + "sw/" + getDevice().getId() + "/" + action.getURLCode();
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        // The local state is set only after the request and the response construction return
        // without throwing. A failed call leaves the previous state in place.
        new DaldeVioResponse(executeRequest());
        ((Brel) getDevice()).setState(action.toBrelState());
    }

    /**
     * The action to be done by this request.
     */
    public enum Action {
        /**
         * Constant names must match the Brel.State names exactly, because toBrelState looks them
         * up by name. The string is the URL segment.
         */
        Up("up"),
        Down("down"),
        Stop("stop");

        private final String code;

        /**
         * Create a new Action.
         * Contains the string that will be sent with the call and it's matching Brel state.
         *
         * @param URLCode The code to be used in a URL for a API call.
         */
        Action(final String URLCode) {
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
         * @return The Brel representation of the action.
         */
        public final Brel.State toBrelState() {
            // Throws IllegalArgumentException if Brel.State has no constant with this name.
            return Brel.State.valueOf(this.name());
        }
    }
}
