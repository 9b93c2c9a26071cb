/*
 * Runs a device-edit request through the add-task flow, so it can be used where a DeviceAddTask is
 * expected. The class keeps its own listener, request and result fields and overrides addDevice
 * and notifyResult. As a result, only the edit request runs and only the DeviceEditListener is
 * told the result, with no result code.
 */
package nl.daldevio.android.adddevice.form;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.edit.DeviceEditListener;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public final class DeviceEditViaAddTask extends DeviceAddTask
{
	private DeviceEditListener listener;
	private DeviceEditRequest request;
	private nl.daldevio.android.api.TaskResult result = null;
	private IOException exception = null;
	private boolean finished = false;
	
	@Override
	protected Void doInBackground(String... params) {
		return addDevice();
	}

	@Override
	protected void onPostExecute(Void result) {
		notifyResult();
	}

	public DeviceEditViaAddTask(DeviceEditListener listener, DeviceEditRequest request)
	{
		// The superclass listener and request stay null; every superclass method that reads them
		// is overridden here.
		super(null, null);
		
		this.listener = listener;
		this.request = request;
	}

	@Override
	protected Void addDevice()
	{
		try {
			this.request.execute();
			this.result = TaskResult.Success;
		} catch (IOException exc) {
			this.exception = exc;
			this.result = TaskResult.IOException;
		}
		
		return null;
	}
	
	@Override
	protected void notifyResult()
	{
		this.finished = true;
		if(this.listener != null)
			this.listener.onResult(this.request, this.result);
	}
	
	@Override
	public IOException getException()
	{
		return this.exception;
	}
}
