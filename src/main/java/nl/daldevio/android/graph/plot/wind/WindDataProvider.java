/*
 * Turns a finished GraphRequest into wind series to plot for one device. createSeries stores the
 * request's interval for getPeriod. It returns null when the request holds no graph data and an
 * empty list when there is no JSON, then picks series by period. Day and Week give two series,
 * wind speed and gust, over the same x values; DayWindDir gives one series of direction values;
 * any other period leaves the list empty.
 */
package nl.daldevio.android.graph.plot.wind;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.GraphSource;
import nl.daldevio.android.graph.json.Parser;
import nl.daldevio.android.graph.json.WindGraphJson;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.GraphRequest;

public final class WindDataProvider implements GraphSource {

    private String logTag = "UVDataProvider";
    private DaldeVioApplication app;
    private GraphInterval interval;
    /**
     * Colours are parsed once per provider from hex strings; the gust series uses gustColor and
     * the direction series uses windColor.
     */
    private int windColor = android.graphics.Color.parseColor("#4182C4");
    private int gustColor = android.graphics.Color.parseColor("#DBA255");
    private int directionColor = android.graphics.Color.parseColor("#DBA255");

    // The device for which this provider will be returning data
    private DaldeVioDevice device;

    public WindDataProvider(DaldeVioDevice device, GraphInterval interval) {
        app = DaldeVioApplication.getInstance();
        this.device = device;
        this.interval = interval;
    }

    /**
     * Example: an interval label that maps to DayWindDir yields a one-element list and Week a
     * two-element list; the interval is stored even when null is returned.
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
                WindGraphJson windGraphData = Parser.parse(json, WindGraphJson.class);

                // Both series take their x values from getDomainVals, so speed and gust points
                // line up on the same x positions.
                ColoredSeries windSerie = new ColoredSeries(app.getString(R.string.wind_speed), windColor,
                        windGraphData.getDomainVals(), windGraphData.getWindspeedVals());
                ColoredSeries gustSerie = new ColoredSeries(app.getString(R.string.gust), gustColor,
                        windGraphData.getDomainVals(), windGraphData.getGustVals());
                // Add the series to the set for drawing
                coloredSeries.add(windSerie);
                // List order is wind speed first, then gust.
                coloredSeries.add(gustSerie);

                break;

            // Parsed with the same WindGraphJson type as Day and Week, but only the direction
            // values are plotted.
            case DayWindDir:
                WindGraphJson windDirGraphData = Parser.parse(json, WindGraphJson.class);

                coloredSeries.add(new ColoredSeries(app.getString(R.string.daywdir), windColor,
                        windDirGraphData.getDomainVals(), windDirGraphData.getDirectionVals()));
                break;
        } // switch

        return coloredSeries;
    } // createSeries

    @Override
    public GraphInterval getPeriod() {
        return interval;
    }
}
