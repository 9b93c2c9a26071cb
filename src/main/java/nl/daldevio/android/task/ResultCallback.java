package nl.daldevio.android.task;

/**
 * Callback interface providing callback on async task result
 */
public interface ResultCallback<T> {
	/**
	 * Called by CallbackTask on the UI thread. The result is null unless doInBackground is
	 * overridden.
	 */
	void onResult(T result);
}
