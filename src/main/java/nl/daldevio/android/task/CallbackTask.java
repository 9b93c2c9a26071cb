/*
 * AsyncTask base that passes the result to an optional ResultCallback after the work ends;
 * subclasses supply doInBackground, which returns null here.
 */
package nl.daldevio.android.task;

import android.os.AsyncTask;

public class CallbackTask<T1, T2, T3> extends AsyncTask<T1, T2, T3> {
	private ResultCallback callback = null;

	public CallbackTask(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPostExecute(T3 result) {
		if(callback != null) {
			callback.onResult(result);
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected T3 doInBackground(T1... params) {
		return null;
	}
}
