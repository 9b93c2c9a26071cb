/*
 * Extends the switch toggle request with an optional brightness. When power is on and a brightness
 * was given, getUrl appends "/0/0/<brightness>" to the toggle URL; otherwise it sends the plain
 * toggle URL.
 */
package nl.daldevio.library.io.request.device.prodimmer;

import android.util.Log;

import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.swtch.SwitchToggleRequest;

public class ProDimmerSetRequest extends SwitchToggleRequest {

    private int brightness;

    public ProDimmerSetRequest(ConnectionInfo connectionInfo, Switch _switch, boolean powerOn) {
        super(connectionInfo, _switch, powerOn);
        // -1 marks "no brightness", so getUrl falls back to the plain toggle URL.
        brightness = -1;
    }

    public ProDimmerSetRequest(ConnectionInfo connectionInfo, Switch _switch, boolean powerOn, int brightness) {
        super(connectionInfo, _switch, powerOn);
        // Turning on with a level of 0 or below is raised to 1 and a warning is logged. With power
        // off, any value is stored as given, and getUrl then ignores it.
        if (powerOn && brightness <= 0)
        {
            brightness = 1;
            Log.w("SmartLEDToggle", "Warning, dim level for ON can not be lower than 1");
        }

        this.brightness = brightness;
    }

    @Override
    protected String getUrl()
    {
        if (getPowerOn() && brightness != -1)
        {
            // Example: power on with brightness 60 gives the toggle URL followed by "/0/0/60".
            return super.getUrl() + "/0/0/" + this.brightness;
        } else
        {
            return super.getUrl();
        }
    }

    public int getBrightness()
    {
        return brightness;
    }

    public void setBrightness(int brightness)
    {
        // This setter does no clamping: the value goes into the URL as given, and setting -1 drops
        // the brightness segment.
        this.brightness = brightness;
    }
}
