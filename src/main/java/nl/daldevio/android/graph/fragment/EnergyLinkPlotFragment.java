/*
 * Graphs for the EnergyLink device as a whole, without a per-port data type. At activity creation
 * it looks up the first EnergyLink among the application's devices and chooses the intervals. A
 * link in Nihilum mode, or no link at all, gets Day through Year; any other mode also gets Live,
 * listed first. buildSeries hands the parsed JSON to an EnergyLinkModel, which produces the
 * series. createPlot picks a plot class per interval and hides the legend unless the expand button
 * is GONE.
 */
package nl.daldevio.android.graph.fragment;

import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.energylink.EnergyLinkModel;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.json.EnergyLinkGraphJson;
import nl.daldevio.android.graph.json.Parser;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.graph.plot.BaseGraphPlot;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.energylink.EnergylinkDayPlot;
import nl.daldevio.android.graph.plot.energylink.EnergylinkLivePlot;
import nl.daldevio.android.graph.plot.energylink.EnergylinkMonthRangePlot;
import nl.daldevio.android.graph.plot.energylink.EnergylinkWeekPlot;
import nl.daldevio.android.graph.plot.energylink.EnergylinkYearPlot;
import nl.daldevio.android.graph.plot.gasday.GasDayPlot;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.GraphRequest;

/**
 * A plot fragment for the Energy link device.
 */
public final class EnergyLinkPlotFragment extends BaseGraphFragment {

    private final String deviceName = "Energylink";
    private String logTag = "EnergylinkPlotFragment";
    private EnergyLinkModel controller;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Default set, which is kept when no EnergyLink is found.
        this.setIntervals(GraphInterval.Day, GraphInterval.Week, GraphInterval.Month, GraphInterval.Year);
        EnergyLink link = EnergyLinkPlotFragment.findEnergyLink();
        if(link != null) {
            controller = new EnergyLinkModel(link);
            if(link.getMode() == EnergyLink.EnergyLinkMode.Nihilum) {
                this.setIntervals(GraphInterval.Day, GraphInterval.Week, GraphInterval.Month, GraphInterval.Year);
            } else {
                // Live is placed first in the list for every mode other than Nihilum.
                this.setIntervals(GraphInterval.Live, GraphInterval.Day, GraphInterval.Week, GraphInterval.Month, GraphInterval.Year);
            }
        }
        // The super call comes last, so the final interval choice is in place before the base
        // class runs.
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public List<ColoredSeries> buildSeries(GraphRequest graphRequest) {
        String graphData = graphRequest.getJson();
        GraphInterval interv = GraphInterval.fromLabel(graphRequest.getInterval());
        List<ColoredSeries> series = new ArrayList<ColoredSeries>();
        // Same emptiness guard as the per-item fragment: without usable graph data an empty list
        // is returned.
        if (graphData != null && graphRequest.getGraphData() != null && !graphRequest.getGraphData().isEmpty() && !graphRequest.getGraphData().equals("[]")) {
            Log.d(logTag, "graphdata: " + graphRequest.getGraphData());
            EnergyLinkGraphJson json = Parser.parse(graphData, EnergyLinkGraphJson.class);
            // A new model is built on every call from a fresh device lookup, replacing the one
            // created in onActivityCreated.
            controller = new EnergyLinkModel(EnergyLinkPlotFragment.findEnergyLink());
            series = controller.buildSeries(interv, json);
        }
        return series;
    }

    @Override
    public BaseGraphPlot createPlot(final GraphInterval interval, final List<ColoredSeries> graphSeries) {
        // getActivity() returns null while the fragment is detached; the application context is
        // used instead, so plot construction still gets a context.
        ContextWrapper context = this.getActivity();
        if (context == null) {
            Log.d(logTag, "context is nullllllllllllllllllllllllllll");
            context = DaldeVioApplication.getInstance();
        }
        BaseGraphPlot plot = null;
        // Each interval maps to its own EnergyLink plot class; Live builds its plot without the
        // series.
        if(interval.equals(GraphInterval.Day)) {
            if (EnergyLinkDataType.Gas.equals(deviceName)) {

                plot = new GasDayPlot(context, deviceName, graphSeries);

            } else {

                plot = new EnergylinkDayPlot(context, deviceName, graphSeries);

            }
        } else if(interval.equals(GraphInterval.Week)) {
        	plot = new EnergylinkWeekPlot(context, deviceName, graphSeries);
        } else if(interval.equals(GraphInterval.Month)) {
        	plot = new EnergylinkMonthRangePlot(context, deviceName, graphSeries);
        } else if(interval.equals(GraphInterval.Year)) {
        	plot = new EnergylinkYearPlot(context, deviceName, graphSeries);
        } else if(interval.equals(GraphInterval.Live)) {
        	plot = new EnergylinkLivePlot(context, deviceName);
        }

        // The legend is hidden whenever the expand button is VISIBLE or INVISIBLE; only GONE
        // leaves the legend showing.
        if(this.expandButton.getVisibility() != View.GONE)
              plot.getLegendWidget().setVisible(false);

        return plot;
    }

    /**
     * Returns the first device of type EnergyLink, or null when the device list is null or
     * contains none. As a side effect, the found device is renamed to "EnergyLink" on every
     * lookup.
     */
    private static EnergyLink findEnergyLink() {
        if (DaldeVioApplication.getInstance().getDevices() != null) {
            for (DaldeVioDevice dev : DaldeVioApplication.getInstance().getDevices()) {

                if (dev.getDeviceType() == DeviceType.EnergyLink) {
                    dev.setName("EnergyLink");
                    return (EnergyLink) dev;
                }
            }
        }
        return null;
    }
}
