/*
 * Turns a finished GraphRequest into the UV-index series to plot for one device. createSeries
 * first records the request's interval, which getPeriod then returns, and has three outcomes. It
 * returns null when the request holds no graph data, and an empty list when there is no JSON or
 * the period is neither Day nor Week. Otherwise it returns one series parsed from the JSON.
 */
package nl.daldevio.android.graph.plot.uv;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.GraphSource;
import nl.daldevio.android.graph.json.Parser;
import nl.daldevio.android.graph.json.UvGraphJson;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.GraphRequest;

public final class UvDataProvider implements GraphSource {

    private String logTag = "UVDataProvider";
    private DaldeVioApplication app;
    private GraphInterval interval;
    /**
     * Line colour, parsed once per provider from a hex string.
     */
    private int color = android.graphics.Color.parseColor("#4182C4");

    // The device for which this provider will be returning data
    private DaldeVioDevice device;

    public UvDataProvider(DaldeVioDevice device, GraphInterval interval) {
        app = DaldeVioApplication.getInstance();
        this.device = device;
        this.interval = interval;
    }

    /**
     * The interval is stored before any check, so even a null return changes what getPeriod
     * reports.
     */
    public List<ColoredSeries> createSeries(GraphRequest gr) {

        // Store the current graph interval
        interval = GraphInterval.fromLabel(gr.getInterval());

        if (gr.getGraphData() != null && !gr.getGraphData().isEmpty()) {
            Log.d(logTag, gr.getGraphData());
        } else {
            Log.d(logTag, "returning null because response is empty: " + gr.getGraphData());
            return null;
        }

        String json = gr.getJson();

        GraphInterval period = GraphInterval.fromLabel(gr.getInterval());

        List<ColoredSeries> coloredSeries = new ArrayList<ColoredSeries>();

        if (json == null) {
            return coloredSeries;
        }

        switch (period) {
            case Day:
            case Week:
                // Domain values become the x axis and UV values the y axis of the single series.
                UvGraphJson uvGraphData = Parser.parse(json, UvGraphJson.class);

                coloredSeries.add(new ColoredSeries(app.getString(R.string.uv_index), color,
                        uvGraphData.getDomainVals(), uvGraphData.getUvVals()));
                break;
        } // switch

        return coloredSeries;
    } // createSeries

    @Override
    public GraphInterval getPeriod() {
        return interval;
    }
}
