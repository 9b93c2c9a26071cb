package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.graph.json.point.UvPlotPoint;

import org.a.a.c_2;
import org.a.a.e.a_2;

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
			c_2 dt = a_2.a("yyyy-MM-dd HH:mm").c(p.t);
			tick.add(dt.c());
			Log.d(TAG, "adding: " + dt.j() + "-" + dt.k() + "-" + dt.m() + " " + dt.o() + ":" + dt.p());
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
