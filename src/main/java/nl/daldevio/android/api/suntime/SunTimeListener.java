/*
 * Receives the outcome of a sun time request; SunTimeTask passes null sun times when the request
 * fails.
 */
package nl.daldevio.android.api.suntime;

import java.util.ArrayList;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.io.request.timer.SunTime;

/**
 * Listener for suntime events
 *
 */
public interface SunTimeListener {
	public abstract void onSuntimeRequestCompleted(TaskResult result, ArrayList<SunTime> suntimes);
}
