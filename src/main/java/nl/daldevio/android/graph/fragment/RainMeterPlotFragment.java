/*
 * Shows rain measurements for the fragment's device in Week, Month and Year graphs. The device is
 * cached at activity creation and given to a new RainDataProvider on each buildSeries call, which
 * turns the request into series. createPlot then maps each interval to a rain plot class.
 */
package nl.daldevio.android.graph.fragment;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.graph.plot.BaseGraphPlot;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.rain.RainDataProvider;
import nl.daldevio.android.graph.plot.rain.RainDayPlot;
import nl.daldevio.android.graph.plot.rain.RainWeekPlot;
import nl.daldevio.android.graph.plot.rain.RainYearPlot;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.GraphRequest;

/**
 * A graph plot fragment for the Rainmeter device.
 */
public final class RainMeterPlotFragment extends BaseGraphFragment {

    private String logTag = "RainMeterPlotFragment";
    private final String deviceName = "rainmeter";

    private DaldeVioDevice device = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(logTag, "Setting the intervals");
        this.setIntervals(GraphInterval.Week, GraphInterval.Month, GraphInterval.Year);
        // Cached before the super call; buildSeries uses this cached value rather than calling
        // getDevice() again.
        device = getDevice();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public List<ColoredSeries> buildSeries(GraphRequest request) {
        DaldeVioDevice device = this.device;

        GraphInterval currentInterval = GraphInterval.fromLabel(request.getInterval());

        RainDataProvider provider = new RainDataProvider(device);
        List<ColoredSeries> series = new ArrayList<ColoredSeries>();
        // The provider reads both the data and the interval from the request itself.
        series = provider.buildSeries(request);
        return series;
    }

    @Override
    public BaseGraphPlot createPlot(final GraphInterval interval, final List<ColoredSeries> graphSeries) {
        BaseGraphPlot plot = null;
        // Month graphs use RainDayPlot. Any interval other than these three yields null, and Day
        // is not among the intervals set here.
        if(interval.equals(GraphInterval.Week)) {
            plot = new RainWeekPlot(DaldeVioApplication.getInstance(), deviceName, graphSeries);
        } else if(interval.equals(GraphInterval.Month)) {
            plot = new RainDayPlot(DaldeVioApplication.getInstance(), deviceName, graphSeries);
        } else if(interval.equals(GraphInterval.Year)) {
            plot = new RainYearPlot(DaldeVioApplication.getInstance(), deviceName, graphSeries);
        }
        return plot;
    }
}
