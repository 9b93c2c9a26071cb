/*
 * Dimmer that also carries a hue, and reports itself as a Smart2chLedLight device and a
 * SmartLEDLight switch. mergeStatus copies state from another switch, first through Dimmer's
 * merge. It then copies hue and dim level when the source is one of these lights, and that
 * includes Smart5ChLedLight.
 */
package nl.daldevio.library.device.smartledlight;

import android.util.Log;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.swtch.SwitchType;

public class Smart2ChLedLight extends Dimmer {

    /**
     * Defaults to 100 unless the four-argument constructor sets it.
     */
    private int hue = 100;

    public Smart2ChLedLight() {
        hue = 100;
    }

    public Smart2ChLedLight(final int id, final String name, final int dimlevel) {
        super(id, name, dimlevel);
    }

    public Smart2ChLedLight(final int id, final String name, final int dimlevel, final int hue) {
        super(id, name, dimlevel);
        this.hue = hue;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.Smart2chLedLight;
    }

    @Override
    public SwitchType getSwitchType() {
        return SwitchType.SmartLEDLight;
    }

    @Override
    public void mergeStatus(Switch source) {
        super.mergeStatus(source);

        // Subclasses pass this check too, so a Smart5ChLedLight source also supplies hue and dim
        // level.
        if(source instanceof Smart2ChLedLight){
            Smart2ChLedLight smartLight = (Smart2ChLedLight)source;
            this.setHue(smartLight.getHue());
            this.setDimLevel(smartLight.getDimLevel());

            Log.d("Smart2chLedLight", "replacing values for light " + source.getId() + " source = " + smartLight.toString());
        }
    }

    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    @Override
    public String toString(){
        return super.toString() + " color: " + hue + " dimlevel: " + getDimLevel();
    }
}
