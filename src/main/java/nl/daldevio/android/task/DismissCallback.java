package nl.daldevio.android.task;

/**
 * Callback interface providing callback that gives information of result of progress dialog
 */
public interface DismissCallback<T> {
	/**
	 * Receives the result stored by ResultTask, or null if none was stored before the dismiss.
	 */
	void onDismissed(T result);
}
