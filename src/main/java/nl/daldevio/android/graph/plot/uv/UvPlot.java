package nl.daldevio.android.graph.plot.uv;

import android.content.Context;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.graph.GraphSource;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.LinePlot;

/**
 * Defines the line graph specific to sensor modules
 */
public final class UvPlot extends LinePlot {
    public UvPlot(Context appContext, String title, List<ColoredSeries> coloredSeries,
                  GraphSource dataProvider) {
        // One label per tick on both axes. The range axis shows the UV index.
        super(appContext, title, coloredSeries, dataProvider);

        // Specify the domain and range labels
        setTicksPerDomainLabel(1);
        setTicksPerRangeLabel(1);
        setRangeLabel(getResources().getString(R.string.uv_index));
    } // constructor
} // class
