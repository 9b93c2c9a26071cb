/*
 * Graphs for a Wattcher device over Day, Week, Month and Year. Each buildSeries call creates a
 * WattcherDataProvider for the request's interval and returns the series it builds. createPlot
 * draws them with the EnergyLink day, week and year plot classes, and for months with the
 * EnergylinkMonthPlot from the wattcher package.
 */
package nl.daldevio.android.graph.fragment;

import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.graph.plot.BaseGraphPlot;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.energylink.EnergylinkDayPlot;
import nl.daldevio.android.graph.plot.energylink.EnergylinkWeekPlot;
import nl.daldevio.android.graph.plot.energylink.EnergylinkYearPlot;
import nl.daldevio.android.graph.plot.wattcher.EnergylinkMonthPlot;
import nl.daldevio.android.graph.plot.wattcher.WattcherDataProvider;
import nl.daldevio.library.io.request.device.GraphRequest;

/**
 * A plot fragment for a Wattcher device.
 */
public final class WattcherPlotFragment extends BaseGraphFragment {

    WattcherDataProvider wattcherSeries;
    private String logTag = "WattcherPlotFragment";
    private String deviceName = "Wattcher";



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Intervals are set before the super call, so the base class setup sees them.
        this.setIntervals(GraphInterval.Day, GraphInterval.Week, GraphInterval.Month, GraphInterval.Year);
        Log.d(logTag, "intervals are now: "+this.getIntervals());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public List<ColoredSeries> buildSeries(GraphRequest graphRequest) {
        Log.d(logTag, "getgraphseries");

        GraphInterval interval = GraphInterval.fromLabel(graphRequest.getInterval());

        // A new provider per request, built for the interval parsed from the request's label.
        wattcherSeries = new WattcherDataProvider(getDevice(), interval);
        return wattcherSeries.buildSeries(graphRequest);
    }

    @Override
    public BaseGraphPlot createPlot(GraphInterval interval,List<ColoredSeries> series) {
        // getActivity() is null while the fragment is detached; the application context is used so
        // that plots can still be built.
        ContextWrapper context = this.getActivity();
        if (context == null) {
            Log.d(logTag, "context is null");
            context = DaldeVioApplication.getInstance();
        }
        BaseGraphPlot plot = null;
        // Month uses the wattcher package's month plot rather than the range plot used for
        // EnergyLink. Any interval outside these four, such as Live, returns null.
        if(interval.equals(GraphInterval.Day)) {
            plot = new EnergylinkDayPlot(context, deviceName, series);
        } else if(interval.equals(GraphInterval.Week)) {
            plot = new EnergylinkWeekPlot(context, deviceName, series);
        } else if(interval.equals(GraphInterval.Month)) {
            plot = new EnergylinkMonthPlot(context, deviceName, series);
        } else if(interval.equals(GraphInterval.Year)) {
            plot = new EnergylinkYearPlot(context, deviceName, series);
        }
        return plot;
    }
}
