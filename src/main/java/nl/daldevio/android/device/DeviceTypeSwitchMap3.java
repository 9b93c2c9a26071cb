/*
 * Holds a table from each DeviceType constant's ordinal to a case number from 1 to 15, filled once
 * when the class is first loaded. Any constant not listed keeps 0. Each assignment has its own
 * try, so a constant missing from DeviceType at run time only leaves its own slot empty and does
 * not stop the rest of the table.
 */
package nl.daldevio.android.device;

import nl.daldevio.library.device.DeviceType;

final class DeviceTypeSwitchMap3 {
    /**
     * Sized from values() so every ordinal has a slot; index it with ordinal(), never with a case
     * number.
     */
    static final int[] $SwitchMap$nl$daldevio$library$device$DeviceType = new int[DeviceType.values().length];

    static {
        try {
            // Switch maps to 1. If the Switch constant were absent, the NoSuchFieldError is caught
            // here and the entries below are still set.
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Switch.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Dimmer.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Scene.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Somfy.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.AsunSwitch.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.HueSwitch.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Virtual.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            // RadiatorValve is 8 in this table but 7 in SensorTypeSwitchMap, so a number can't be
            // read against the other table.
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.RadiatorValve.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Brel.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Loxx.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.HeatLink.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.DimmerSocket.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.EnergySocket.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Smart2chLedLight.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Last entry: numbers run 1 to 15 with no gaps, and a DeviceType constant not in this
            // list reads 0.
            $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Smart5chLedLight.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
    }
}
