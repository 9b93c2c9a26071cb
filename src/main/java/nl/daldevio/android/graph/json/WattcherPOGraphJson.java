package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.graph.json.point.POPlotPoint;

import org.a.a.c_2;
import org.a.a.e.a_2;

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
			c_2 dt = a_2.a("yyyy-MM-dd HH:mm").c(p.t);
			tick.add(dt.c());
			Log.d(TAG, "adding: " + dt.j() + "-" + dt.k() + "-" + dt.m() + " " + dt.o() + ":" + dt.p());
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
