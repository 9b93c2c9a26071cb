package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.graph.json.point.RainPlotPoint;

import org.a.a.c_2;
import org.a.a.e.a_2;
import org.a.a.g;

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
			p.t = p.t.replace("  ", " ");
			c_2 dt = a_2.a("yyyy-MM-dd HH:mm").c(p.t);
			c_2 ams = new c_2(dt.c(), g.a("Europe/Amsterdam")).a(g.a);
			Log.d(TAG, "dt millis: " + dt.c());
			tick.add(dt.c());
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
