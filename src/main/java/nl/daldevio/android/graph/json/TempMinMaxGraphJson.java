package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.graph.json.point.TempMinMaxPlotPoint;

import org.a.a.c_2;
import org.a.a.e.a_2;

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
			c_2 dt = a_2.a("yyyy-MM-dd HH:mm").c(p.t);
			if (atStartOfDay) {
				dt = dt.f();
			}
			tick.add(dt.c());
			Log.d(TAG, "getting: " + dt.j() + "-" + dt.k() + "-" + dt.m() + " " + dt.o() + ":" + dt.p());
		}
		return tick;
	}
	
	public ArrayList<Number> getMaxTempVals() {
		ArrayList<Number> d = new ArrayList<Number>();
		for (TempMinMaxPlotPoint p : response) {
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
