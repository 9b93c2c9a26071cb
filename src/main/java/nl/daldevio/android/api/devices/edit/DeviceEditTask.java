/*
 * Runs a device edit request in the background and reports the TaskResult to a listener once done.
 * doInBackground delegates to editDevice, which records success or the IOException. onPostExecute
 * then passes the request and result to the listener on the main thread.
 */
package nl.daldevio.android.api.devices.edit;

import android.os.AsyncTask;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class DeviceEditTask extends AsyncTask<Void, Void, Void>
{
	private DeviceEditListener listener;
	private DeviceEditRequest request;
	/**
	 * result and exception are protected so that a subclass overriding editDevice can set them.
	 */
	protected TaskResult result = null;
	protected IOException exception = null;
	private boolean finished = false;
	
	@Override
	protected Void doInBackground(Void... params) {
		return editDevice(params);
	}

	public DeviceEditTask(DeviceEditListener listener, DeviceEditRequest request)
	{
		this.listener = listener;
		this.request = request;
	}

	protected Void editDevice(Void... params)
	{
		try 
		{
			this.request.execute();
			this.result = TaskResult.Success;
		} 
		catch(IOException exc) 
		{
			this.exception = exc;
			this.result = TaskResult.IOException;
		}
		
		return null;
	}

	public final IOException getException()
	{
		return this.exception;
	}

	@Override
	protected void onPostExecute(Void result) {
		this.finished = true;
		if(this.listener != null)
			this.listener.onResult(this.request, this.result);
	}
}
