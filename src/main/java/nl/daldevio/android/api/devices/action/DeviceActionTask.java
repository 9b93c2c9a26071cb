/*
 * Runs a device action request in the background and reports its TaskResult to a listener on the
 * main thread. executeRequest records the outcome and any IOException, and onPostExecute marks the
 * task finished and notifies the listener. setListener lets a listener be attached or swapped
 * after the task starts. If the task has already finished, the new listener is called at once with
 * the stored result.
 */
package nl.daldevio.android.api.devices.action;

import android.os.AsyncTask;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;

/**
 * Wrapper for a {@link DeviceActionRequest} that allows to be run in a {@link AsyncTask}.
 * Runs the request and informs the listener when done.
 */
public final class DeviceActionTask extends AsyncTask<Void, Void, Void>
{
	private DeviceActionListener listener;
	private DeviceActionRequest request;
	private TaskResult result = null;
	private IOException exception = null;
	private boolean finished = false;
	
	@Override
	protected Void doInBackground(Void... params) {
		return executeRequest();
	}

	public DeviceActionTask(DeviceActionListener listener, DeviceActionRequest request)
	{
		this.listener = listener;
		this.request = request;
	}
	
	public final void setListener(DeviceActionListener listener)
	{
		this.listener = listener;
		if(this.listener != null && finished)
		{
			this.listener.onResult(this.request, this.result);
		}
	}

	private Void executeRequest()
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
			exc.printStackTrace();
		}
		
		return null;
	}

	public final IOException getException()
	{
		return this.exception;
	}

	@Override
	protected void onPostExecute(Void result) {
		// finished is set before notifying, so a listener attached later through setListener gets
		// the same result replayed.
		this.finished = true;
		if(this.listener != null)
			this.listener.onResult(this.request, this.result);
	}
}
