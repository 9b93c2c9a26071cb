/*
 * Builds two tables when the class is first loaded. One maps each Sensor.SensorType ordinal to a
 * case number from 1 to 9, and the other maps each DeviceType ordinal to one from 1 to 27. Slots
 * for constants not listed stay 0. Each assignment has its own try, so a constant missing at run
 * time, shown by NoSuchFieldError, only leaves its own slot at 0. This DeviceType table numbers
 * its constants in a different order from DeviceTypeSwitchMap3 and covers more of them, so the two
 * can't be swapped.
 */
package nl.daldevio.android.device;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;

final class SensorTypeSwitchMap {
    /**
     * Length comes from SensorType.values(), so any sensor type's ordinal is a valid index even
     * when it has no entry.
     */
    static final int[] $SwitchMap$nl$daldevio$library$device$Sensor$SensorType = new int[Sensor.SensorType.values().length];
    /**
     * Final but not assigned here; the static block gives it its one value after the sensor table
     * is filled.
     */
    static final int[] $SwitchMap$nl$daldevio$library$device$DeviceType;

    static {
        try {
            // Contact gets 1. The empty catch lets class loading go on if this constant is gone.
            $SwitchMap$nl$daldevio$library$device$Sensor$SensorType[Sensor.SensorType.Contact.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$Sensor$SensorType[Sensor.SensorType.Doorbell.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$Sensor$SensorType[Sensor.SensorType.Motion.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$Sensor$SensorType[Sensor.SensorType.Smoke.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Smoke868 gets 5, apart from Smoke's 4, so the two types can be told apart.
            $SwitchMap$nl$daldevio$library$device$Sensor$SensorType[Sensor.SensorType.Smoke868.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$Sensor$SensorType[Sensor.SensorType.LightIntensity.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$Sensor$SensorType[Sensor.SensorType.Leakage.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Contact868 likewise gets 8, apart from Contact's 1.
            $SwitchMap$nl$daldevio$library$device$Sensor$SensorType[Sensor.SensorType.Contact868.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Last sensor entry; its numbers run 1 to 9 with no gaps.
            $SwitchMap$nl$daldevio$library$device$Sensor$SensorType[Sensor.SensorType.Remote.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        // Created only after the sensor entries have run, and sized from DeviceType.values() like
        // the table in DeviceTypeSwitchMap3.
        $SwitchMap$nl$daldevio$library$device$DeviceType = new int[DeviceType.values().length];
        try {
            // Switch and Dimmer get 1 and 2, as in DeviceTypeSwitchMap3, but from 3 on the numbers
            // stand for other constants: here 3 is AsunSwitch, there it is Scene.
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Switch.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Dimmer.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.AsunSwitch.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.HueSwitch.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Virtual.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Loxx.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.RadiatorValve.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Smart2chLedLight.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Smart5chLedLight.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.EnergySocket.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.DimmerSocket.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Brel.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.WindMeter.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Thermometer.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.EnergyMeter.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.RainMeter.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Scene is 17 here but 3 in DeviceTypeSwitchMap3, so a case number means something
            // only with its own table.
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Scene.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.UvMeter.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Somfy.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Sensor and Remote are DeviceType constants here. Their numbers have nothing to do
            // with the SensorType table above, where Remote is 9, because each table is indexed by
            // its own enum.
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Sensor.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Remote.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Camera.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.EnergyLink.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.HeatLink.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.HueBridge.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.WeatherStation.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Last entry: numbers run 1 to 27 with no gaps, and a DeviceType constant not in this
            // list reads 0.
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.DaldeVioCurtain.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
    }
}
