/*
 * Configures the wind line plot's tick spacing, its range label and a fixed lower range bound.
 */
package nl.daldevio.android.graph.plot.wind;

import android.content.Context;

import com.androidplot.xy.BoundaryMode;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.GraphSource;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.LinePlot;

/**
 * Defines the line graph specific to sensor modules
 */
public final class WindPlot extends LinePlot {
    public WindPlot(Context appContext, String title, List<ColoredSeries> coloredSeries,
                    GraphSource dataProvider, GraphInterval interval) {
        super(appContext, title, coloredSeries, dataProvider);

        // Specify the domain and range labels

        setTicksPerDomainLabel(1);
        setTicksPerRangeLabel(1);

        // The interval argument, not the data provider's period, chooses the label. DayWindDir
        // shows the direction label with degrees and the north string; any other interval shows
        // speed in km/h.
        if (interval == GraphInterval.DayWindDir) {
            setRangeLabel(getResources().getString(R.string.daywdir) + " (°" + getResources().getString(R.string.north) + ")");
        } else {
            setRangeLabel(getResources().getString(R.string.wind_speed) + " " + getResources().getString(R.string.km_h));
        }
    } // constructor

    @Override
    protected void updateRangeBounds() {
        super.updateRangeBounds();

        // Runs after the parent's bound update, so this FIXED lower boundary from getMinY replaces
        // whatever the parent set.
        setRangeLowerBoundary(getMinY(), BoundaryMode.FIXED);
    }
} // class
