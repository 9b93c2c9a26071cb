/*
 * Maps between the string value of a watched device kind, its DeviceType and, for generic sensors,
 * its Sensor.SensorType. Entries for dedicated devices have a null sensor type, while the Sensor
 * entries all share DeviceType.Sensor and differ only in sensor type. Each lookup scans values()
 * in declaration order and returns null when nothing matches.
 */
package nl.daldevio.library.notification;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Type of the device whose events a notification or trigger watches.
 */
public enum NotificationSensorType {
    Thermometer("thermometer", DeviceType.Thermometer, null),
    WindMeter("windmeter", DeviceType.WindMeter, null),
    UvMeter("uvmeter", DeviceType.UvMeter, null),
    RainMeter("rainmeter", DeviceType.RainMeter, null),
    EnergyMeter("energymeter", DeviceType.EnergyMeter, null),
    Loxx("loxx", DeviceType.Loxx, null),
    /**
     * From here on every entry has DeviceType.Sensor and a sensor type, so fromDeviceType never
     * returns them.
     */
    Motion("motion", DeviceType.Sensor, Sensor.SensorType.Motion),
    Doorbell("doorbell", DeviceType.Sensor, Sensor.SensorType.Doorbell),
    Contact("contact", DeviceType.Sensor, Sensor.SensorType.Contact),
    LightIntensity("light", DeviceType.Sensor, Sensor.SensorType.LightIntensity),
    Smoke("smoke", DeviceType.Sensor, Sensor.SensorType.Smoke),
    Smoke868("smoke868", DeviceType.Sensor, Sensor.SensorType.Smoke868),
    Remote("remote", DeviceType.Sensor, Sensor.SensorType.Remote),
    Contact868("contact868", DeviceType.Sensor, Sensor.SensorType.Contact868),
    Leakage("leakage", DeviceType.Sensor, Sensor.SensorType.Leakage);

    private String value;
    private DeviceType deviceType;
    private Sensor.SensorType sensorType;

    NotificationSensorType(String value, DeviceType deviceType, Sensor.SensorType sensorType) {
        this.value = value;
        this.deviceType = deviceType;
        this.sensorType = sensorType;
    }

    public final String getValue() { return value; }
    public final DeviceType getDeviceType() { return deviceType; }
    public final Sensor.SensorType getSensorType() { return sensorType; }

    public static NotificationSensorType fromValue(String value) {
        // Exact, case-sensitive match; v.value is never null, so a null argument gives null rather
        // than throwing. E.g. "smoke868" gives Smoke868, "Smoke" gives null.
        for (NotificationSensorType v : NotificationSensorType.values()) if (v.value.equals(value)) return v;
        return null;
    }

    public static NotificationSensorType fromSensorType(Sensor.SensorType sensorType) {
        // Without this check, a null would match the first entry with a null sensor type,
        // Thermometer.
        if (sensorType == null) return null;
        for (NotificationSensorType v : NotificationSensorType.values()) if (v.sensorType == sensorType) return v;
        return null;
    }

    public static NotificationSensorType fromDeviceType(DeviceType deviceType) {
        // Requiring a null sensor type skips the sensor entries, so DeviceType.Sensor gives null
        // while DeviceType.Loxx gives Loxx.
        for (NotificationSensorType v : NotificationSensorType.values()) if (v.sensorType == null && v.deviceType == deviceType) return v;
        return null;
    }

    public static NotificationSensorType fromDevice(DaldeVioDevice device) {
        // Sensors are looked up by their own sensor type, all other devices by device type; a null
        // device passes the instanceof check and then throws a NullPointerException at
        // getDeviceType.
        if (device instanceof Sensor) return fromSensorType(((Sensor) device).getType());
        return fromDeviceType(device.getDeviceType());
    }
}
