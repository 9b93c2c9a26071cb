/*
 * Parses a response into timestamps and each point's po reading in matching order, logging every
 * entry at debug level.
 */
package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.graph.json.point.POPlotPoint;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class WattcherPOGraphJson {
	@Expose
	private ArrayList<POPlotPoint> response;

	private String TAG = "WattcherPOGraphJson";

	public ArrayList<POPlotPoint> getPoints() {
		return response;
	}

	public ArrayList<Number> getDomainVals() {
		ArrayList<Number> tick = new ArrayList<Number>();
		for (POPlotPoint p : response) {
			// Parsed in the JVM's default zone. Text that does not match the pattern throws
			// IllegalArgumentException and ends the loop.
			DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseDateTime(p.t);
			tick.add(dt.getMillis());
			Log.d(TAG, "adding: " + dt.getYear() + "-" + dt.getMonthOfYear() + "-" + dt.getDayOfMonth() + " " + dt.getHourOfDay() + ":" + dt.getMinuteOfHour());
		}
		return tick;
	}
	
	public ArrayList<Number> getRangeVals() {
		ArrayList<Number> vals = new ArrayList<Number>();
		for (POPlotPoint p : response) {
			vals.add(p.po);
			Log.d(TAG, p.po + " po");
		}
		return vals;
	}
}
