/*
 * Fetches the notification receiver list off the UI thread and hands it to one listener.
 * doInBackground builds a NotificationReceiverListRequest from the application's connection info
 * and records a TaskResult. onPostExecute then runs on the UI thread and passes that result along
 * with the list.
 */
package nl.daldevio.android.api.notification.receivers;

import android.os.AsyncTask;

import java.util.List;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.notification.NotificationReceiverListRequest;
import nl.daldevio.library.notification.NotificationReceiver;

public final class ReceiverListTask extends AsyncTask<String, Integer, Void> {
	private DaldeVioApplication application;
	private ReceiverListListener listener = null;
	private List<NotificationReceiver> receivers = null;
	private TaskResult result = null;
	private IOException error = null;
	private boolean finished = false;

	/**
	 * Create a new task to fetch the receiver list
	 * @param listener The listener to pass the list to
	 */
	public ReceiverListTask(ReceiverListListener listener) {
		this.application = DaldeVioApplication.getInstance();
		this.listener = listener;		
	}
	
	/**
	 * Failing with the library IOException sets the result to IOException and leaves receivers
	 * null, since the assignment is never reached.
	 */
	private Void fetchReceivers() {
		try {
			NotificationReceiverListRequest request = new NotificationReceiverListRequest(application.getConnectionInfo());
			request.execute();
			
			receivers = request.getReceivers();
			
			result = TaskResult.Success;
		} catch (IOException e) {
			error = e;
			result = TaskResult.IOException;
		}
		
		return null;
	}

	@Override
	protected final Void doInBackground(String... arg0) {
		return fetchReceivers();
	}
	
	/**
	 * Notifies the listener when this task finishes
	 */
	@Override
	protected final void onPostExecute(final Void unused) {
		finished = true;
		if (listener!=null) {
			// A null listener means the fetched list is simply dropped.
			listener.onReceiversLoaded(result, receivers);
		}
	}
}
