/*
 * Parses a temperature and humidity response into parallel lists. Index i of getTemperature and
 * getHumidity belongs to timestamp i of getDomainVals.
 */
package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.graph.json.point.TempPlotPoint;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class TempGraphJson {
	@Expose
	private ArrayList<TempPlotPoint> response;

	private String TAG = "TempGraphJson";

	public ArrayList<TempPlotPoint> getPoints() {
		return response;
	}

	public ArrayList<Number> getDomainVals() {
		ArrayList<Number> tick = new ArrayList<Number>();
		for (TempPlotPoint p : response) {
			// Parsed in the JVM's default zone. Text that does not match "yyyy-MM-dd HH:mm" throws
			// IllegalArgumentException, which aborts the whole list.
			DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseDateTime(p.t);
			tick.add(dt.getMillis());
			Log.d(TAG, "adding: " + dt.getYear() + "-" + dt.getMonthOfYear() + "-" + dt.getDayOfMonth() + " " + dt.getHourOfDay() + ":" + dt.getMinuteOfHour());
		}
		return tick;
	}
	
	public ArrayList<Number> getTemperature() {
		ArrayList<Number> d = new ArrayList<Number>();
		for (TempPlotPoint p : response) {
			d.add(p.te);
		}
		return d;
	}
	
	public ArrayList<Number> getHumidity() {
		ArrayList<Number> d = new ArrayList<Number>();
		for (TempPlotPoint p : response) {
			d.add(p.hu);
		}
		return d;
	}
}
