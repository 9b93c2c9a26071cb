package nl.daldevio.library.io.request.device.smartledlight;

import android.util.Log;

import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.swtch.SwitchToggleRequest;

/**
 * Command for setting a smart LED light.
 */
public class SmartLedLightSetRequest extends SwitchToggleRequest {

    /**
     * When hue, brightness and saturation are all -1, there is no colour data, and getUrl sends a
     * plain request.
     */
    private int brightness;
    private int hue;
    private int saturation = 0;


    /**
     * Create a new SmartLedLightSetRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param led            The led which this request is used.
     */
    public SmartLedLightSetRequest(final ConnectionInfo connectionInfo, final Switch led) {
        // Always builds an "off" request, so getUrl returns the parent URL whatever the colour
        // fields hold. Saturation keeps its field default of 0 here.
        super(connectionInfo, led, false);
        this.hue = -1;
        this.brightness = -1;
    }


    /**
     * Create a new SmartLedLightSetRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param led            The led which this request is used.
     * @param hue            The hue to calculate the colour with.
     * @param brightness     The brightness of the led.
     */
    public SmartLedLightSetRequest(final ConnectionInfo connectionInfo, final Switch led, final int hue,
                                   final int brightness) {
        // Setting a colour always means switching on, so the brightness floor below always
        // applies.
        super(connectionInfo, led, true);

        this.hue = hue;
        // Zero or negative brightness is raised to 1, so an on request never carries a dim level
        // below 1. Hue is stored unchecked.
        if (brightness <= 0) {
            Log.w("SmartLEDToggle", "Warning, dim level for ON can not be lower than 1");
            this.brightness = 1;
        } else {
            this.brightness = brightness;
        }
        // Saturation is fixed at 0, so the URL ends in "/hue/0/brightness".
        this.saturation = 0;
    }

    /**
     * Create a new SmartLedLightSetRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param led            The led which this request is used.
     * @param powerOn        Turn the led on or off, true for on.
     */
    public SmartLedLightSetRequest(final ConnectionInfo connectionInfo, final Switch led, boolean powerOn) {
        super(connectionInfo, led, powerOn);

        // With all three at -1, getUrl returns the parent URL, so switching on sends no colour
        // segments.
        this.hue = -1;
        this.brightness = -1;
        this.saturation = -1;
    }

    /**
     * Create a new SmartLedLightSetRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param led            The led which this request is used.
     * @param hue            The hue to calculate the colour with.
     * @param saturation     The saturation of the led.
     * @param brightness     The brightness of the led.
     */
    public SmartLedLightSetRequest(final ConnectionInfo connectionInfo, final Switch led, boolean powerOn, final int hue,
                                   final int saturation, final int brightness) {
        super(connectionInfo, led, powerOn);

        // Negative saturation is raised to 0, so this constructor can never produce the all -1
        // marker.
        if (saturation < 0) {
            this.saturation = 0;
            Log.w("SmartLEDToggle", "Warning, saturation level can not be lower than 0");
        } else {
            this.saturation = saturation;
        }

        // The floor of 1 applies only when switching on. An off request keeps the given
        // brightness, which getUrl ignores anyway. Hue is stored unchecked.
        if (powerOn && brightness <= 0) {
            this.brightness = 1;
            Log.w("SmartLEDToggle", "Warning, dim level for ON can not be lower than 1");
        } else {
            this.brightness = brightness;
        }
        this.hue = hue;
    }

    @Override
    protected String getUrl() {
        // Colour segments are left out only when switching off or when all three values are -1. A
        // single -1, for example from a setter, is sent as it is.
        if (!getPowerOn() || (hue == -1 && brightness == -1 && saturation == -1)) {
            //Turn off or just turn on (without extra info)
            return super.getUrl();
        }

        // Hue 120, saturation 50 and brightness 80 give the parent URL followed by "/120/50/80".
        return super.getUrl() + "/" + hue + "/" + saturation + "/" + brightness;
    }

    public int getHue() {
        return hue;
    }

    /**
     * The setters do no clamping, so values set here reach the URL unchanged.
     */
    public void setHue(int hue) {
        this.hue = hue;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }
}
