/*
 * Switch kinds, each paired with a string value, for example led5ch for FiveChLedLight and
 * proswitch for EnergySocket. The enum implements SubType.
 */
package nl.daldevio.library.device.swtch;

import nl.daldevio.library.device.SubType;

public enum SwitchType implements SubType {
    Switch("switch"),
    Dimmer("dimmer"),
    Asun("asun"),
    Hue("hue"),
    Virtual("virtual"),
    Loxx("loxx"),
    RadiatorValve("radiator"),
    SmartLEDLight("led2ch"),
    FiveChLedLight("led5ch"),
    DimmerSocket("prodimmer"),
    EnergySocket("proswitch");

    private String value;

    SwitchType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
