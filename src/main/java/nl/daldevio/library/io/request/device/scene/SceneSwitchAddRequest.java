/*
 * Adds a member switch to a scene, building a different "gp/<scene id>/..." path for each switch
 * device type. Hue, radiator valve, Loxx, two- and five-channel LED lights and dimmer sockets each
 * have their own segment order. Every other type falls back to add or addsf with on and off
 * status. execute sends the request and builds a response from the reply without storing it.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.SceneSwitch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class SceneSwitchAddRequest extends DeviceActionRequest {

    /**
     * The switch whose type, id and on/off values fill the URL segments.
     */
    private SceneSwitch newSwitch;

    public SceneSwitchAddRequest(ConnectionInfo connectionInfo, Scene scene, SceneSwitch sceneSwitch) {
        super(connectionInfo, scene);
        this.newSwitch = sceneSwitch;
    }

    @Override
    protected String getUrl() {
        // gp/gp_id/add/ID/ON/OFF
        // or
        // gp/gp_id/addhue/ID/ON_HUE/ON_SAT/ON_BRI/OFF_HUE/OFF_SAT/OFF_BRI
        // or
        // gp/gp_id/addprodimmer/ID/ON_HUE/ON_SAT/ON_BRI/OFF_HUE/OFF_SAT/OFF_BRI
        // or
        // radiator (BT): gp/gp_id/add/ID/ON_TEMP/OFF_TEMP

        if (newSwitch.getType() == DeviceType.HueSwitch)
        {
            // Hue switch: six values, namely hue, saturation and brightness for on, then the same
            // three for off.
            return getBaseUrl() + "addhue/" + newSwitch.getId() + "/" + newSwitch.getOnHue() + "/" + newSwitch.getOnSat() + "/" + newSwitch.getOnBri() + "/" + newSwitch.getOffHue() + "/" + newSwitch.getOffSat() + "/" + newSwitch.getOffBri();
        } else if (newSwitch.getType() == DeviceType.RadiatorValve)
        {
            // Radiator valve uses plain "add" with the on and off temperatures.
            return getBaseUrl() + "add/" + newSwitch.getId() + "/" + newSwitch.getOnTemp() + "/" + newSwitch.getOffTemp();
        } else if (newSwitch.getType() == DeviceType.Loxx)
        {
            // Loxx also uses "add", but with the on and off modes.
            return getBaseUrl() + "add/" + newSwitch.getId() + "/" + newSwitch.getOnMode() + "/" + newSwitch.getOffMode();
        }
        else if (newSwitch.getType() == DeviceType.Smart2chLedLight) {
            // Two-channel LED has no saturation, so both saturation slots are 0. Example: id 9, on
            // hue 10 and brightness 80, off hue 0 and brightness 0 give "addled/9/10/0/80/0/0/0".
            return getBaseUrl() + "addled/" + newSwitch.getId() + "/" + newSwitch.getOnHue() + "/0/" + newSwitch.getOnBri() + "/" + newSwitch.getOffHue() + "/0/" + newSwitch.getOffBri();
        } else if (newSwitch.getType() == DeviceType.Smart5chLedLight) {
            // Five-channel LED sends all six values, including both saturations.
            return getBaseUrl() + "addled/" + newSwitch.getId() + "/" + newSwitch.getOnHue() + "/" + newSwitch.getOnSat() + "/" + newSwitch.getOnBri() + "/" + newSwitch.getOffHue() + "/" + newSwitch.getOffSat() + "/" + newSwitch.getOffBri();
        } else if (newSwitch.getType() == DeviceType.DimmerSocket) {
            // Hue/Sat always 0 for prodimmer switch
            return getBaseUrl() + "addprodimmer/" + newSwitch.getId() + "/0/0/" + newSwitch.getOnBri() + "/0/0/" + newSwitch.getOffBri();
        }

        // Fallback for all other types: switches for which isSomfy is true use "addsf", the rest
        // "add". Example: id 4, on status 1, off status 0, not Somfy, gives "<base>add/4/1/0".
        return getBaseUrl() + (newSwitch.isSomfy() ? "addsf" : "add") + "/" + newSwitch.getId() + "/" + newSwitch.getOnStatus() + "/" + newSwitch.getOffStatus();
    }

    /**
     * Every branch of getUrl starts from this prefix. Scene id 3 gives the device-action URL
     * followed by "gp/3/".
     */
    protected String getBaseUrl() {
        return super.getUrl() + "gp/" + getDevice().getId() + "/";
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
    {
        // The response is built only so that any exception reaches the caller; the scene's local
        // state is not changed.
        new DaldeVioResponse(executeRequest());
    }
}
