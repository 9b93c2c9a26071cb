/*
 * Parses daily minimum and maximum temperature and humidity into parallel lists. Index i of each
 * value getter pairs with timestamp i of getDomainVals.
 */
package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.graph.json.point.TempMinMaxPlotPoint;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class TempMinMaxGraphJson {
	@Expose
	private ArrayList<TempMinMaxPlotPoint> response;

	private String TAG = "TempMinMaxGraphJson";

	public ArrayList<TempMinMaxPlotPoint> getPoints() {
		return response;
	}

	public ArrayList<Number> getDomainVals(boolean atStartOfDay) {
		ArrayList<Number> tick = new ArrayList<Number>();
		for (TempMinMaxPlotPoint p : response) {
			DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseDateTime(p.t);
			if (atStartOfDay) {
				// When requested, each timestamp is floored to midnight in the default zone; for
				// example, a point at 14:30 becomes 00:00 of the same day.
				dt = dt.withTimeAtStartOfDay();
			}
			tick.add(dt.getMillis());
			Log.d(TAG, "getting: " + dt.getYear() + "-" + dt.getMonthOfYear() + "-" + dt.getDayOfMonth() + " " + dt.getHourOfDay() + ":" + dt.getMinuteOfHour());
		}
		return tick;
	}
	
	public ArrayList<Number> getMaxTempVals() {
		ArrayList<Number> d = new ArrayList<Number>();
		for (TempMinMaxPlotPoint p : response) {
			// The maximum series reads teplus and the minimum series reads temin. The humidity
			// getters pair huplus and humin the same way.
			d.add(p.teplus);
		}
		return d;
	}
	
	public ArrayList<Number> getMinTempVals() {
		ArrayList<Number> d = new ArrayList<Number>();
		for (TempMinMaxPlotPoint p : response) {
			d.add(p.temin);
		}
		return d;
	}
	
	public ArrayList<Number> getMaxHumVals() {
		ArrayList<Number> d = new ArrayList<Number>();
		for (TempMinMaxPlotPoint p : response) {
			d.add(p.huplus);
		}
		return d;
	}
	
	public ArrayList<Number> getMinHumVals() {
		ArrayList<Number> d = new ArrayList<Number>();
		for (TempMinMaxPlotPoint p : response) {
			d.add(p.humin);
		}
		return d;
	}
}
