/*
 * Parses a UV response into timestamps and UV readings in matching order, logging each reading at
 * debug level.
 */
package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.graph.json.point.UvPlotPoint;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class UvGraphJson {
	@Expose
	private ArrayList<UvPlotPoint> response;

	private String TAG = "UvGraphJson";

	public ArrayList<UvPlotPoint> getPoints() {
		return response;
	}

	public ArrayList<Number> getDomainVals() {
		ArrayList<Number> tick = new ArrayList<Number>();
		for (UvPlotPoint p : response) {
			// Parsed in the JVM's default zone. Text that does not match the pattern throws
			// IllegalArgumentException and ends the loop.
			DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseDateTime(p.t);
			tick.add(dt.getMillis());
			Log.d(TAG, "adding: " + dt.getYear() + "-" + dt.getMonthOfYear() + "-" + dt.getDayOfMonth() + " " + dt.getHourOfDay() + ":" + dt.getMinuteOfHour());
		}
		return tick;
	}
	
	public ArrayList<Number> getUvVals() {
		ArrayList<Number> vals = new ArrayList<Number>();
		for (UvPlotPoint p : response) {
			vals.add(p.uv);
			Log.d(TAG, p.uv + " uvi");
		}
		return vals;
	}
}
