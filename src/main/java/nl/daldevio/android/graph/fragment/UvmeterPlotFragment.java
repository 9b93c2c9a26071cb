/*
 * UV graph with Day and Week intervals. buildSeries creates a UvDataProvider for the request's
 * interval, keeps it in uvSeries and returns its series. createPlot passes that same provider to a
 * UvPlot, so it relies on buildSeries having run first. Both intervals use the same plot class.
 */
package nl.daldevio.android.graph.fragment;

import android.os.Bundle;
import android.util.Log;

import java.util.List;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.graph.plot.BaseGraphPlot;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.uv.UvDataProvider;
import nl.daldevio.android.graph.plot.uv.UvPlot;
import nl.daldevio.library.io.request.device.GraphRequest;

/**
 * A Fragment to host the UV plots.
 */
public final class UvmeterPlotFragment extends BaseGraphFragment {

    UvDataProvider uvSeries;
    private String logTag = "UvmeterPlotFragment";



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        this.setIntervals(GraphInterval.Day, GraphInterval.Week);
        Log.d(logTag, "intervals are now: "+this.getIntervals());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
	public List<ColoredSeries> buildSeries(GraphRequest graphRequest) {
        Log.d(logTag, "getgraphseries");
		GraphInterval interv = GraphInterval.fromLabel(graphRequest.getInterval());
		// Replaced on every request; createPlot always receives the most recently built provider.
		uvSeries = new UvDataProvider(getDevice(), interv);
		
		return uvSeries.createSeries(graphRequest);
	}

	@Override
	public BaseGraphPlot createPlot(GraphInterval interval,List<ColoredSeries> series) {
        Log.d(logTag, "getplot");
		// The same UvPlot class is used for Day and Week; the interval argument is not consulted.
		return new UvPlot(DaldeVioApplication.getInstance(), "uv", series, uvSeries);
	}
}
