/*
 * Converts between scene switch records and devices.
 */
package nl.daldevio.android.device.scene;

import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.library.device.SceneSwitch;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class SceneDevices {

  /**
   * Finds the device by building a DeviceReference from the switch's type and id and asking
   * DeviceReferenceHelper for it.
   */
  public static DaldeVioDevice toDevice(SceneSwitch sceneSwitch) {
    DeviceReference deviceReference = new DeviceReference();
    deviceReference.setDeviceType(sceneSwitch.getType());
    deviceReference.setDeviceId(sceneSwitch.getId());

    return DeviceReferenceHelper.getDeviceForReference(deviceReference);
  }

  /**
   * The parameters list all on levels before the off levels, but the constructor takes them as
   * on/off pairs, so onHueLevel, for example, is passed beside offHueLevel.
   */
  public static SceneSwitch createSceneSwitch(DaldeVioDevice device, int onStatus, int offStatus, int onDimmerLevel, int onHueLevel, int onSatLevel, int offDimmerLevel, int offHueLevel, int offSatLevel) {
    return new SceneSwitch(
      device.getId(),
      device.getName(),
      onStatus, offStatus,
      onDimmerLevel, offDimmerLevel,
      onHueLevel, offHueLevel,
      onSatLevel, offSatLevel,
      device.getDeviceType());
  }
}
