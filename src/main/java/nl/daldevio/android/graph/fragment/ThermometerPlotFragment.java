/*
 * Thermometer graph that shows either temperature or humidity, selected by dataType. Its
 * package-private fields are shared with RefreshTask, which shows the switch buttons a second
 * after resume, and with ThermometerClickListener, which changes dataType and fetches again. Each
 * buildSeries call creates a TemperatureDataProvider for the request's interval with the current
 * unit. createPlot reads that provider's unit to choose the plot, so buildSeries must run before
 * createPlot. The chosen unit survives recreation through the saved instance state.
 */
package nl.daldevio.android.graph.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.graph.plot.BaseGraphPlot;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.temperature.HumidityPlot;
import nl.daldevio.android.graph.plot.temperature.TemperatureDataProvider;
import nl.daldevio.android.graph.plot.temperature.TemperaturePlot;
import nl.daldevio.android.graph.plot.temperature.TemperatureUnit;
import nl.daldevio.library.io.request.device.GraphRequest;

/**
 * A Plot fragment for a thermometer.
 */
public final class ThermometerPlotFragment extends BaseGraphFragment {

    /**
     * Provider from the latest buildSeries call; it is null before the first call and replaced on
     * every call.
     */
    TemperatureDataProvider thermoSeries = null;
    String logTag = "ThermometerPlotFragment";
    TemperatureUnit dataType = TemperatureUnit.Celcius;
    /**
     * Saved-state key holding the enum name of dataType.
     */
    private String dataTypeKey = "nl.daldevio.android.thermo.datatype";

    public ThermometerPlotFragment() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(logTag, "Setting the intervals");
        this.setIntervals(GraphInterval.Day, GraphInterval.Week, GraphInterval.Month, GraphInterval.Year);
        if(savedInstanceState != null) {
            Log.d(logTag, "savedinstance not null");
            if(savedInstanceState.getString(dataTypeKey) != null) {
                // Parses the name written by onSaveInstanceState with name(), so the round trip
                // matches an existing constant.
                dataType = TemperatureUnit.valueOf(savedInstanceState.getString(dataTypeKey));
                Log.d(logTag, "datatype: "+dataType);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Handler h = new Handler();
        // The Handler posts to the looper of the thread running onResume; RefreshTask runs 1000 ms
        // later and does nothing if the fragment is no longer visible.
        h.postDelayed(new RefreshTask(this), 1000);
    }

    @Override
    public List<ColoredSeries> buildSeries(GraphRequest request) {
        Log.d(logTag, "getgraphseries called");
        thermoSeries = new TemperatureDataProvider(getDevice(), GraphInterval.fromLabel(request.getInterval()));
        thermoSeries.setUnit(dataType);
        Log.d(logTag, "now datatype is: "+dataType);
        List<ColoredSeries> series = new ArrayList<ColoredSeries>();
        series = thermoSeries.buildSeries(request);
        return series;
    }

    @Override
    public BaseGraphPlot createPlot(final GraphInterval interval, final List<ColoredSeries> graphSeries) {
        BaseGraphPlot plot = null;
        // Uses the unit of the last built provider, not the dataType field; a click updates both,
        // so they normally agree.
        if(this.thermoSeries.getUnit().equals(TemperatureUnit.Celcius)) {
            plot = new TemperaturePlot(DaldeVioApplication.getInstance(), "Thermometer", graphSeries, thermoSeries);
        } else {
            plot = new HumidityPlot(DaldeVioApplication.getInstance(), "Humidity", graphSeries, thermoSeries);
        }
        return plot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The unit is stored only once a provider exists; otherwise nothing is saved and the
        // default Celcius applies after recreation.
        if(thermoSeries != null)
         outState.putString(dataTypeKey, dataType.name());

        super.onSaveInstanceState(outState);
    }
}
