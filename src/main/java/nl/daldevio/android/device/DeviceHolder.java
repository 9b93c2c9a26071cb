package nl.daldevio.android.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Implemented by objects that hold a {@link DaldeVioDevice}.
 */
public interface DeviceHolder {

	/**
	 * Returns the held device; callers get the held instance itself.
	 */
	DaldeVioDevice getDevice();

}
