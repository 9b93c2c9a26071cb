/*
 * Holds sunrise and sunset strings in static fields, along with the time of the last successful
 * load. loadSuntimes starts a SunTimeTask, and only its success callback fills these fields.
 * Callers check getLastSuccessMillis, where zero means never loaded, and call loadSuntimes again
 * if needed. The getters return null until a success arrives.
 */
package nl.daldevio.android.weather.util;

import android.util.Log;

import java.util.ArrayList;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.suntime.SunTimeListener;
import nl.daldevio.android.api.suntime.SunTimeTask;
import nl.daldevio.library.io.request.timer.SunTime;

public class SunsetSunrise {

	static SunTimeTask suntimeTask;
	
	static String sunrise;
	static String sunset;
	static long lastSuccesMillis;

	public static void loadSuntimes() {
		suntimeTask = new SunTimeTask(new SunTimeListener() {

			@Override
			public void onSuntimeRequestCompleted(TaskResult result,
					ArrayList<SunTime> times) {

				Log.d("SunsetSunrise", "Loading suntimes");
				
				// The task reference is cleared as soon as the callback runs, whether the load
				// succeeded or failed.
				suntimeTask = null;
				if (result == TaskResult.Success) {

					lastSuccesMillis = System.currentTimeMillis();
					// Only the first entry of the returned list is used.
					sunrise = times.get(0).getSunrise();
					sunset = times.get(0).getSunset();
				} else {
					// Leave reloading to the caller, which can check getLastSuccessMillis()
					Log.w("SunsetSunrise", "Loading suntimes failed");
				}

			}

		});
		suntimeTask.execute();
	}


	public static String getSunset() {
		return sunset;
	}

	public static String getSunrise() {
		return sunrise;
	}

	public static long getLastSuccessMillis() {
		return lastSuccesMillis;
	}
}
