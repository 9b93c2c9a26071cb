/*
 * Parses a response into timestamps and each point's co reading in matching order, logging every
 * entry at debug level.
 */
package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.graph.json.point.WattcherPlotPoint;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class WattcherGraphJson {
	@Expose
	private ArrayList<WattcherPlotPoint> response;

	private String TAG = "WattcherGraphJson";

	public ArrayList<WattcherPlotPoint> getPoints() {
		return response;
	}

	public ArrayList<Number> getDomainVals() {
		ArrayList<Number> tick = new ArrayList<Number>();
		for (WattcherPlotPoint p : response) {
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
		for (WattcherPlotPoint p : response) {
			vals.add(p.co);
			Log.d(TAG, p.co + " co");
		}
		return vals;
	}
}
