package nl.daldevio.android.api.suntime;

import android.os.AsyncTask;

import java.util.ArrayList;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.timer.SunTime;
import nl.daldevio.library.io.request.timer.SuntimeRequest;

/**
 * Fetches the sun times in the background and reports them on the UI thread. A null listener drops
 * the result.
 */
public final class SunTimeTask extends AsyncTask<String, Integer, Void> {
	private DaldeVioApplication application = null;
	private SunTimeListener listener = null;
	private ArrayList<SunTime> suntimes = null;
	private TaskResult result = null;
	private IOException error = null;
	private boolean finished = false;

	/**
	 * Constructor, create a task to fetch the suntimes from the DaldeVio
	 * @param listener Listener to be notified when this task finishes
	 */
	public SunTimeTask(SunTimeListener listener) {
		this.application = DaldeVioApplication.getInstance();
		this.listener = listener;		
	}
	
	/**
	 * Internal method to actually fetch the suntimes
	 * @return Nothing special here
	 */
	private Void fetchSunTimes() {
		try {
			SuntimeRequest request = new SuntimeRequest(application.getConnectionInfo());
			
			// suntimes is assigned only if the request succeeds, so a failure leaves it null.
			suntimes = request.execute().getSuntimes();
			
			result = TaskResult.Success;
		} catch (IOException e) {
			error = e;
			result = TaskResult.IOException;
		}
		
		return null;
	}

	@Override
	protected final Void doInBackground(String... arg0) {
		return fetchSunTimes();
	}
	
	@Override
	protected final void onPostExecute(final Void unused) {
		// This runs on the UI thread, so the listener may update views.
		finished = true;
		if (listener != null) listener.onSuntimeRequestCompleted(result, suntimes); 
	}
}
