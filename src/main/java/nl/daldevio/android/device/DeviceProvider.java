package nl.daldevio.android.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Support interface for objects which represent a DaldeVioDevice.
 */
public interface DeviceProvider {

	DaldeVioDevice getDevice();
}
