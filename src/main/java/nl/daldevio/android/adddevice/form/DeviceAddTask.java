/*
 * Runs a device-add request off the main thread and reports the outcome to a listener.
 * doInBackground calls addDevice, which stores the request's result code, a TaskResult and any
 * IOException in fields. onPostExecute then calls notifyResult on the main thread, which passes
 * the request, result and code to the listener. Subclasses override addDevice and notifyResult to
 * reuse this flow.
 */
package nl.daldevio.android.adddevice.form;

import android.os.AsyncTask;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

/**
 * Wrapper for a {@link DeviceAddRequest} that allows to be run in a {@link AsyncTask}.
 * Runs the request and informs the listener when done.
 */
public class DeviceAddTask extends AsyncTask<String, Integer, Void>
{

	private DeviceAddListener listener;
	private DeviceAddRequest request;
	private int resultCode = -1;
	private TaskResult result = null;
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

	public DeviceAddTask(DeviceAddListener listener, DeviceAddRequest request)
	{
		this.listener = listener;
		this.request = request;
	}

	protected Void addDevice()
	{
		try
		{
			// If execute throws, resultCode keeps its initial -1, so the listener receives -1
			// together with TaskResult.IOException.
			this.resultCode = this.request.execute();
			this.result = TaskResult.Success;
		}
		catch(IOException exc)
		{
			this.exception = exc;
			this.result = TaskResult.IOException;
		}
		
		return null;
	}
	
	protected void notifyResult()
	{
		this.finished = true;
		if(this.listener != null)
			this.listener.onResult(this.request, this.result, this.resultCode);
	}
	
	public IOException getException()
	{
		return this.exception;
	}

}
