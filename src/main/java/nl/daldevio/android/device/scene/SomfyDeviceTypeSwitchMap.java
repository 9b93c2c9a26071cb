/*
 * Maps device type constants to case numbers 1 through 12 by ordinal, in the listed order, from
 * Somfy at 1 to Loxx at 12. The table is filled once when the class is first initialized. Slots
 * for device types that are not listed stay 0. Each assignment has its own try, so a
 * NoSuchFieldError for one constant leaves only that slot at 0 instead of failing initialization
 * and skipping the rest.
 */
package nl.daldevio.android.device.scene;

import nl.daldevio.library.device.DeviceType;

final class SomfyDeviceTypeSwitchMap {
  /**
   * Sized from the enum's constant count at initialization, so every ordinal is a valid index.
   */
  static final int[] $SwitchMap$nl$daldevio$library$device$DeviceType = new int[DeviceType.values().length];

  static {
    try {
      $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Somfy.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.AsunSwitch.ordinal()] = 2;
    } catch (NoSuchFieldError e2) {
    }
    try {
      $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Brel.ordinal()] = 3;
    } catch (NoSuchFieldError e3) {
    }
    try {
      $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Dimmer.ordinal()] = 4;
    } catch (NoSuchFieldError e4) {
    }
    try {
      $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.EnergySocket.ordinal()] = 5;
    } catch (NoSuchFieldError e5) {
    }
    try {
      $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Switch.ordinal()] = 6;
    } catch (NoSuchFieldError e6) {
    }
    try {
      $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.DimmerSocket.ordinal()] = 7;
    } catch (NoSuchFieldError e7) {
    }
    try {
      $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Smart2chLedLight.ordinal()] = 8;
    } catch (NoSuchFieldError e8) {
    }
    try {
      $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Smart5chLedLight.ordinal()] = 9;
    } catch (NoSuchFieldError e9) {
    }
    try {
      $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.HueSwitch.ordinal()] = 10;
    } catch (NoSuchFieldError e10) {
    }
    try {
      $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.RadiatorValve.ordinal()] = 11;
    } catch (NoSuchFieldError e11) {
    }
    try {
      $SwitchMap$nl$daldevio$library$device$DeviceType[DeviceType.Loxx.ordinal()] = 12;
    } catch (NoSuchFieldError e12) {
    }
  }
}
