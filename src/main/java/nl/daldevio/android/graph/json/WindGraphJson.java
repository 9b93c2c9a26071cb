/*
 * Parses a wind response into timestamps plus three value lists (speed, gust and direction), all
 * in response order. One index therefore addresses the same point in every list.
 */
package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.graph.json.point.WindPlotPoint;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class WindGraphJson {
	@Expose
	private ArrayList<WindPlotPoint> response;

	private String TAG = "WindGraphJson";

	public ArrayList<WindPlotPoint> getPoints() {
		return response;
	}

	public ArrayList<Number> getDomainVals() {
		ArrayList<Number> tick = new ArrayList<Number>();
		for (WindPlotPoint p : response) {
			// Parsed in the JVM's default zone. Text that does not match the pattern throws
			// IllegalArgumentException and ends the loop.
			DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseDateTime(p.t);
			tick.add(dt.getMillis());
			Log.d(TAG, "adding: " + dt.getYear() + "-" + dt.getMonthOfYear() + "-" + dt.getDayOfMonth() + " " + dt.getHourOfDay() + ":" + dt.getMinuteOfHour());
		}
		return tick;
	}

	public ArrayList<Number> getWindspeedVals() {
		ArrayList<Number> vals = new ArrayList<Number>();
		for (WindPlotPoint p : response) {
			vals.add(p.ws);
			Log.d(TAG, p.ws + " windspeed");
		}
		return vals;
	}

	public ArrayList<Number> getGustVals() {
		ArrayList<Number> d = new ArrayList<Number>();
		for (WindPlotPoint p : response) {
			d.add(p.gu);
		}
		return d;
	}

	public ArrayList<Number> getDirectionVals() {
		ArrayList<Number> d = new ArrayList<Number>();
		for (WindPlotPoint p : response) {
			d.add(p.dir);
		}
		return d;
	}
}
