/*
 * Parses a rain response into two lists in matching order: timestamps as epoch millis from
 * getDomainVals and millimetre readings from getRangeVals.
 */
package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.graph.json.point.RainPlotPoint;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class RainGraphJson {
	@Expose
	private ArrayList<RainPlotPoint> response;

	private String TAG = "RainGraphJson";
	private static final long WINTERTIMEMILLIS = 2*60*60*1000;

	public ArrayList<RainPlotPoint> getPoints() {
		return response;
	}

	public ArrayList<Number> getDomainVals() {
		ArrayList<Number> tick = new ArrayList<Number>();
		for (RainPlotPoint p : response) {
			Log.d(TAG, "plotpoint: " + p.t + " with: " + p.mm + "mm");
			// Each pair of spaces becomes one, so the single-space pattern below can parse it. The
			// point's stored text is rewritten in place.
			p.t = p.t.replace("  ", " ");
			DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseDateTime(p.t);
			Log.d(TAG, "dt millis: " + dt.getMillis());
			tick.add(dt.getMillis());
		}
		return tick;
	}

	public ArrayList<Number> getRangeVals() {
		ArrayList<Number> vals = new ArrayList<Number>();
		for (RainPlotPoint p : response) {
			vals.add(p.mm);
		}
		return vals;
	}
}
