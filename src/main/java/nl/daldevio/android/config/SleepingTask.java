/*
 * AsyncTask base that adds a sleep helper which catches interruption and prints its stack trace
 * instead of rethrowing.
 */
package nl.daldevio.android.config;

import android.os.AsyncTask;

public abstract class SleepingTask<T1, T2, T3> extends AsyncTask<T1, T2, T3> {

	protected static void sleepQuietly(long interval) {
		try {
			Thread.sleep(interval);
		}
		catch(InterruptedException e) {
			e.printStackTrace();
		}
	}

}
