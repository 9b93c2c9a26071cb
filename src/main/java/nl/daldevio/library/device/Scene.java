/*
 * Holds a scene's power flag and an optional linked camera and camera preset. poweredOn stays null
 * until set, and both camera ids use Integer.MIN_VALUE to mean none assigned.
 */
package nl.daldevio.library.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;

public class Scene extends DaldeVioDevice
{
	private Boolean poweredOn = null;
	private int cameraId = Integer.MIN_VALUE;
	private int cameraPresetId = Integer.MIN_VALUE;
	

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.Scene;
	}
	
	public void setPoweredOn(Boolean poweredOn) {
		this.poweredOn = poweredOn;
	}
	
	public Boolean isPoweredOn() {
		return poweredOn;
	}
	
	public void setCameraId(int id)
	{
		this.cameraId = id;
	}
	
	public int getCameraId()
	{
		return cameraId;
	}
	
	public void setCameraPresetId(int id)
	{
		this.cameraPresetId = id;
	}
	public int getCameraPresetId()
	{
		return cameraPresetId;
	}
}
