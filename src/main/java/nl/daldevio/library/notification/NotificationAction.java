/*
 * Describes one action that a notification or trigger performs on a device: the target type from
 * the Type enum and its id, a value kept as a string, an off time, colour components and a dirty
 * flag. Word values such as "on" or "down" are turned into numeric strings on the way in, and
 * getValueDouble reads the value back as a number. Type translates between wire codes and
 * DeviceType values.
 */
package nl.daldevio.library.notification;

import android.util.Log;

import nl.daldevio.library.device.DeviceType;

/**
 * Notification action is supported by {@link Notification}. See the enclosed enum for
 * information and supported types.
 */
public class NotificationAction {
    private static final String TAG = NotificationAction.class.getSimpleName();

    private int id;
    private Type sensorType;
    private int sensorId;
    /**
     * Starts as empty text, which getValueDouble reads as 0.0.
     */
    private String value = "";
    private int offTime;
    private int hue;
    private int sat;
    private int bri;

    /**
     * Only stored and reported here; nothing in this class sets it.
     */
    private boolean isDirty;

    public Type getSensorType() { return sensorType; }
    /**
     * An unknown code stores null as the type.
     */
    public void setSensorType(String value) { setSensorType(Type.fromCode(value)); }
    public void setSensorType(Type value) { this.sensorType = value; }
    /**
     * Device types that fromDeviceType does not map store null.
     */
    public void setSensorType(DeviceType value) { this.sensorType = Type.fromDeviceType(value); }

    public int getSensorId() { return sensorId; }
    public void setSensorId(int value) { this.sensorId = value; }

    public String getValue() { return this.value; }
    /**
     * Any value that does not parse as a double, including the default empty string, gives 0.0;
     * "1.0" gives 1.0.
     */
    public double getValueDouble() {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0.0;
        }
    }
    /**
     * Stores the double's text form; for example, 2 becomes "2.0".
     */
    public void setValue(double value) {
        try {
            this.value = Double.toString(value);
        } catch(Exception e) {
            // value is not overwritten
        }
    }

    /**
     * value must be non-null. "on" and "up" become "1.0", "off" and "down" become "0.0", and
     * "favorite" becomes "2.0"; any other text, such as a numeric string, is kept verbatim.
     */
    public void setValue(String value) {
        Log.d(TAG, "setting value " + value);
        if (value.equals("up") || value.equals("on")) {
            setValue(1.0);
        } else if (value.equals("down") || value.equals("off")) {
            setValue(0.0);
        } else if (value.equals("favorite")) {
            setValue(2.0);
        } else {
            this.value = value;
        }
    }

    public int getOffTime() { return offTime; }
    public void setOffTime(int value) { this.offTime = value; }

    public void setHue(int value) { this.hue = value; }
    public int getHue() { return hue; }

    public void setSat(int value) { this.sat = value; }
    public int getSat() { return sat; }

    public void setBri(int value) { this.bri = value; }
    public int getBri() { return bri; }

    public void setId(int value) { this.id = value; }
    public int getId() { return this.id; }

    public boolean isDirty() { return isDirty; }
    public void setDirty(boolean value) { this.isDirty = value; }

    @Override
    public String toString() {
        return "NotificationAction{" +
                ", id=" + id +
                ", sensorType=" + sensorType +
                ", sensorId=" + sensorId +
                ", value='" + value + '\'' +
                ", offTime=" + offTime +
                ", hue=" + hue +
                ", sat=" + sat +
                ", bri=" + bri +
                ", isDirty=" + isDirty +
                '}';
    }

    /**
     * device types that can be acted upon
     */
    public enum Type {
        /**
         * Each constant carries the code used in JSON; fromCode matches it exactly and
         * case-sensitively, so "Switch" finds nothing.
         */
        Switch("switch"),
        Dimmer("dimmer"),
        Somfy("somfy"),
        Scene("scene"),
        Asun("asun"),
        HueSwitch("hue"),
        RadiatorValve("radiator"),
        Loxx("loxx"),
        Brel("brel"),
        HeatLink("heatlink"),
        Code("code"),
        SmartLEDLight("led2ch"),
        DimmerSocket("prodimmer"),
        EnergySocket("proswitch"),
        Smart5ChLedLight("led5ch");

        private String code;

        Type(String code) {
            this.code = code;
        }

        public final String getCode() { return code; }

        /**
         * Scans the constants in order; an unmatched or null code returns null.
         */
        public static Type fromCode(String code) {
            for (Type v : Type.values()) if (v.code.equals(code)) return v;
            return null;
        }

        /**
         * deviceType must be non-null, since a switch on a null enum throws NullPointerException.
         * Switch and Virtual both map to Switch, Code has no DeviceType source, and any unlisted
         * device type yields null.
         */
        public static Type fromDeviceType(DeviceType deviceType) {
            switch(deviceType) {
                case Switch:
                case Virtual:
                    return Switch;
                case Smart2chLedLight:
                    return SmartLEDLight;
                case Smart5chLedLight:
                    return Smart5ChLedLight;
                case EnergySocket:
                    return EnergySocket;
                case DimmerSocket:
                    return DimmerSocket;
                case Dimmer:
                    return Dimmer;
                case Scene:
                    return Scene;
                case Somfy:
                    return Somfy;
                case AsunSwitch:
                    return Asun;
                case HueSwitch:
                    return HueSwitch;
                case RadiatorValve:
                    return RadiatorValve;
                case Loxx:
                    return Loxx;
                case Brel:
                    return Brel;
                case HeatLink:
                    return HeatLink;
                default:
                    return null;
            }
        }
    }
}
