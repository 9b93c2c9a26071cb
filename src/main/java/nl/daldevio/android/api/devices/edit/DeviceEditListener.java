package nl.daldevio.android.api.devices.edit;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

/**
 * Abstraction of a listener to listen to edit device tasks.
 */
public interface DeviceEditListener
{
	/**
	 * result is Success or IOException; request is the one that ran.
	 */
	void onResult(DeviceEditRequest request, TaskResult result);
}
