/*
 * Builds and draws the graph for one EnergyLink data type (S1, S2, Aggregate, Used or Gas), which
 * the caller puts in the fragment arguments under a static key. buildSeries parses a
 * GraphRequest's JSON, picks the points for that data type and interval, and wraps them in a
 * single ColoredSeries. The unit label and color come from the data type; for S1 and S2 they come
 * from the port type that the found EnergyLink reports for that input. createPlot then picks a
 * plot class by interval and passes it the same data type.
 */
package nl.daldevio.android.graph.fragment;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.energylink.EnergyLinkHelper;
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
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;
import nl.daldevio.library.device.EnergyLink.EnergyLinkPortType;
import nl.daldevio.library.io.request.device.GraphRequest;

/**
 * A plot fragment which uses a {@link nl.daldevio.android.graph.GraphInterval} and {@link nl.daldevio.library.device.EnergyLink.EnergyLinkDataType}
 * to show information about the energylink on a plot.
 */
public final class EnergyLinkItemPlotFragment extends BaseGraphFragment {

    private final String deviceName = "Energylink";
    private final int dayColorRes = 0xAAEB6617;
    private final int weekColorRes = 0xAA8B8B8B;
    private final int monthColorRes = 0xAAAEB915;
    private String logTag = "EnergylinkPlotItemFragment";
    private EnergyLinkDataType dataType;
    /**
     * Arguments key for the data type; getDataType casts whatever is stored under it, so a value
     * of another type fails with ClassCastException.
     */
    private static String dataTypeKey = "nl.daldevio.energylink.details.type";
    private EnergyLinkModel controller = null;
    /**
     * Returns null when the bundle has no entry for the key.
     */
    public static EnergyLinkDataType getDataType(Bundle arg) {

        return (EnergyLinkDataType) arg.get(dataTypeKey);
    }


    public EnergyLinkItemPlotFragment() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Intervals are set before the super call, so whatever the base class does during its own
        // setup already sees them; Live is not in this set.
        this.setIntervals(GraphInterval.Day, GraphInterval.Week, GraphInterval.Month, GraphInterval.Year);
        super.onActivityCreated(savedInstanceState);

        controller = new EnergyLinkModel();
        controller.setLink(EnergyLinkHelper.findEnergyLink());
        this.dataType = (getDataType(this.getArguments()));
        Log.d(logTag, "getArguments(): "+this.getArguments());
        Log.d(logTag, "datatype: "+this.dataType);
    }

    /**
     * Day graphs are labelled in watt; every other interval is labelled in kWh. For example, Month
     * gives the kWh label.
     */
    private static int unitLabelRes(final GraphInterval interval) {
    	switch(interval) {
    	case Day:
    		return R.string.graph_el_label_watt;
    	default:
    		return R.string.graph_el_label_kwh;
    	}
    }

    @Override
    public List<ColoredSeries> buildSeries(GraphRequest graphRequest) {
        // Re-read from the arguments on every call instead of relying on the field set in
        // onActivityCreated.
        this.dataType = getDataType(this.getArguments());
        String graphData = graphRequest.getJson();

        GraphInterval interv = GraphInterval.fromLabel(graphRequest.getInterval());
        List<ColoredSeries> series = new ArrayList<ColoredSeries>();
        // When the JSON is missing or the graph data is null, empty or the literal "[]", nothing
        // is parsed and an empty list (not null) is returned.
        if (graphData != null && graphRequest.getGraphData() != null && !graphRequest.getGraphData().isEmpty() && !graphRequest.getGraphData().equals("[]")) {


            Log.d(logTag, "interval: "+interv+" graphdata: " + graphRequest.getGraphData());
            EnergyLinkGraphJson json = Parser.parse(graphData, EnergyLinkGraphJson.class);

            // Map from x position to measured value for the selected data type and interval.
            Map<Number, Number> gData = json.getDataForTypeAndInterval(dataType, interv);
            //default labels
            Map<EnergyLinkPortType, Integer> labelResByPort = new HashMap<EnergyLinkPortType, Integer>();
            // Water ports are labelled in liters; all other port types use the interval's watt/kWh
            // label.
            labelResByPort.put(EnergyLinkPortType.Bike, unitLabelRes(interv));
            labelResByPort.put(EnergyLinkPortType.Car, unitLabelRes(interv));
            labelResByPort.put(EnergyLinkPortType.None, unitLabelRes(interv));
            labelResByPort.put(EnergyLinkPortType.Other, unitLabelRes(interv));
            labelResByPort.put(EnergyLinkPortType.Solar, unitLabelRes(interv));
            labelResByPort.put(EnergyLinkPortType.Water, R.string.liter);


            int resId = 0;
            // S1 and S2 are ports, so their unit follows what the EnergyLink reports as connected.
            // For example, S2 on a Water port gives liters for any interval, while S1 on a Solar
            // port on a Week graph gives kWh.
            if(this.dataType ==  EnergyLinkDataType.S1 || this.dataType ==  EnergyLinkDataType.S2) {
            	resId = labelResByPort.get(EnergyLinkHelper.getPortTypeFor(EnergyLinkHelper.findEnergyLink(), this.dataType));
            } else if(this.dataType ==  EnergyLinkDataType.Aggregate) {
            	resId = unitLabelRes(interv);
            } else if(this.dataType == EnergyLinkDataType.Used) {
            	resId = unitLabelRes(interv);
            }else if(this.dataType == EnergyLinkDataType.Gas) {
            	// Gas is always in cubic meters, regardless of interval.
            	resId = R.string.graph_el_gas_cubicmeter;
            }

            String label = DaldeVioApplication.getInstance().getString(resId);

            // Solar and Water ports get their own colors; the remaining port types share the
            // electricity color.
            Map<EnergyLinkPortType, Integer> colorResByPort = new HashMap<EnergyLinkPortType, Integer>();
            colorResByPort.put(EnergyLinkPortType.Bike, R.color.el_electricity);
            colorResByPort.put(EnergyLinkPortType.Car, R.color.el_electricity);
            colorResByPort.put(EnergyLinkPortType.None, R.color.el_electricity);
            colorResByPort.put(EnergyLinkPortType.Other, R.color.el_electricity);
            colorResByPort.put(EnergyLinkPortType.Solar, R.color.el_solar);
            colorResByPort.put(EnergyLinkPortType.Water, R.color.el_water);

            int colorRes = 0;
            if(this.dataType ==  EnergyLinkDataType.S1 || this.dataType ==  EnergyLinkDataType.S2) {
            	// Same port lookup as for the label. For example, an S1 Solar port yields
            	// el_solar.
            	colorRes = colorResByPort.get(EnergyLinkHelper.getPortTypeFor(EnergyLinkHelper.findEnergyLink(), this.dataType));
            } else if(this.dataType ==  EnergyLinkDataType.Aggregate) {
            	colorRes = R.color.el_aggregate;
            } else if(this.dataType == EnergyLinkDataType.Used) {
            	colorRes = R.color.el_electricity;
            } else if(this.dataType == EnergyLinkDataType.Gas) {
                colorRes = R.color.el_gas;
            }
            // Turns the color resource id into the ARGB value that ColoredSeries expects.
            int color =  DaldeVioApplication.getInstance().getResources().getColor(colorRes);

            // Keys become x values and values become y values; the pairing relies on both views of
            // the same map iterating in the same order.
            Set<Number> gDataIndexes = gData.keySet();
            Collection<Number> gDataValues = gData.values();

            // Exactly one series is produced per non-empty request.
            series.add(new ColoredSeries(label, color, gDataIndexes, gDataValues));


        }
        return series;
    }

    @Override
    public BaseGraphPlot createPlot(final GraphInterval interval, final List<ColoredSeries> graphSeries) {
        Log.d(logTag, "Getplot called");
        BaseGraphPlot plot = null;
        DaldeVioApplication c = DaldeVioApplication.getInstance();
        if (interval.equals(GraphInterval.Day)) {
            if (EnergyLinkDataType.Gas.equals(dataType)) {

                plot = new GasDayPlot(c, deviceName, graphSeries);

            } else {

                plot = new EnergylinkDayPlot(c, deviceName, graphSeries, dataType);
            }
        } else if(interval.equals(GraphInterval.Week)) {
        	plot = new EnergylinkWeekPlot(c, deviceName, graphSeries, dataType);
        } else if(interval.equals(GraphInterval.Month)) {
        	plot = new EnergylinkMonthRangePlot(c, deviceName, graphSeries, dataType);
        } else if(interval.equals(GraphInterval.Year)) {
        	plot = new EnergylinkYearPlot(c, deviceName, graphSeries, dataType);
        }else if(interval.equals(GraphInterval.Live)) {
        	// Live plots are built without the series.
        	plot = new EnergylinkLivePlot(c, deviceName);
        }
        // Stays null for an interval that none of the branches handle.
        return plot;
    }
}
