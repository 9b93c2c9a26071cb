/*
 * Two-channel light with an added saturation value, reporting DeviceType.Smart5chLedLight. It
 * inherits getSwitchType, which returns SmartLEDLight. Merging runs the parent chain first, so hue
 * and dim level are copied before saturation.
 */
package nl.daldevio.library.device.smartledlight;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Switch;

public class Smart5ChLedLight extends Smart2ChLedLight {

    /**
     * Zero unless set by the five-argument constructor, setSaturation or a merge.
     */
    private int saturation = 0;

    public Smart5ChLedLight() {
        super();
    }

    public Smart5ChLedLight(final int id, final String name, final int dimlevel) {
        super(id, name, dimlevel);
    }

    public Smart5ChLedLight(final int id, final String name, final int dimlevel, final int hue, final int saturation) {
        super(id, name, dimlevel, hue);
        setSaturation(saturation);
    }

    public int getSaturation() {
        return this.saturation;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.Smart5chLedLight;
    }

    @Override
    public void mergeStatus(Switch source) {
        super.mergeStatus(source);

        // Saturation is copied only from another five-channel light; a two-channel source leaves
        // it unchanged.
        if (source instanceof Smart5ChLedLight) {
            Smart5ChLedLight smartLight = (Smart5ChLedLight) source;
            setSaturation(smartLight.saturation);
        }
    }

    public void setSaturation(int saturation){
        this.saturation = saturation;
    }

    @Override
    public String toString() {
        // Builds its own text instead of calling super.toString, so id, name and favorite are not
        // shown.
        return "Smart5ChLedLight{" +
                "saturation=" + getSaturation() +
                " color: " + getHue() +
                " dimlevel: " + getDimLevel() +
                '}';
    }
}
