package nl.daldevio.android.adddevice.form;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

/**
 * Abstraction of a listener to listen to add device tasks.
 */
public interface DeviceAddListener
{
	/**
	 * Called after the request ran; resultCode stays -1 when it failed.
	 */
	void onResult(DeviceAddRequest request, TaskResult result, int resultCode);
}
