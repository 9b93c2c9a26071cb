package nl.daldevio.android.api.devices.action;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.io.request.device.DeviceActionRequest;

/**
 * Interface through which a request issues the result of a device action.
 */
public interface DeviceActionListener
{
	/**
	 * Called after the request ran; setListener may deliver it again later.
	 */
	void onResult(DeviceActionRequest request, TaskResult result);
}
