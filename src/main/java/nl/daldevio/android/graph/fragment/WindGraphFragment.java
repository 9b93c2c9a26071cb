/*
 * Wind graph screen built on BaseGraphFragment. It offers day, week and day-wind-direction
 * intervals and builds the series through a WindDataProvider for the requested interval. It then
 * hands that same provider to the WindPlot. buildSeries must run before createPlot, since
 * createPlot passes on the provider that the last buildSeries stored.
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
import nl.daldevio.android.graph.plot.wind.WindDataProvider;
import nl.daldevio.android.graph.plot.wind.WindPlot;
import nl.daldevio.library.io.request.device.GraphRequest;

/**
 * A Fragment to host the wind plots: wind speed and gusts, and the wind direction of the day.
 */
public final class WindGraphFragment extends BaseGraphFragment {

    /**
     * Set by buildSeries and read by createPlot; null until the first series is built.
     */
    WindDataProvider windSeries;
    private String logTag = "WindGraphFragment";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        this.setIntervals(GraphInterval.Day, GraphInterval.Week, GraphInterval.DayWindDir);
        Log.d(logTag, "intervals are now: "+this.getIntervals());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public List<ColoredSeries> buildSeries(GraphRequest graphRequest) {
        Log.d(logTag, "getgraphseries");
        // The request holds its interval as a label, which is mapped back to a GraphInterval here.
        GraphInterval interv = GraphInterval.fromLabel(graphRequest.getInterval());
        windSeries = new WindDataProvider(getDevice(), interv);

        return windSeries.createSeries(graphRequest);
    }

    @Override
    public BaseGraphPlot createPlot(GraphInterval interval, List<ColoredSeries> series) {
        Log.d(logTag, "getplot");
        // Uses the provider from the latest buildSeries, so the plot and its series come from the
        // same interval.
        return new WindPlot(DaldeVioApplication.getInstance(), "wind", series, windSeries, interval);
    }
}
