package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.graph.json.point.TempPlotPoint;

import org.a.a.c_2;
import org.a.a.e.a_2;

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
			c_2 dt = a_2.a("yyyy-MM-dd HH:mm").c(p.t);
			tick.add(dt.c());
			Log.d(TAG, "adding: " + dt.j() + "-" + dt.k() + "-" + dt.m() + " " + dt.o() + ":" + dt.p());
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
