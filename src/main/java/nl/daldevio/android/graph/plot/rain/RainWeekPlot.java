/*
 * Bar chart of rainfall over a week, with the range titled in millimetres and every tick labelled
 * on both axes. The domain bounds and step come from DomainHelper's week setup, which is applied
 * whenever the base class calls updateDomainBounds.
 */
package nl.daldevio.android.graph.plot.rain;

import android.content.Context;

import java.util.List;

import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.plot.BarPlot;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.DomainHelper;

public final class RainWeekPlot extends BarPlot {
	private String tag = "RainWeekPlot";

	public RainWeekPlot( Context context, String plotName, List<ColoredSeries> rainSeries ) {
		super( context, plotName, rainSeries );
		
		setTicksPerDomainLabel( 1 );
		setTicksPerRangeLabel( 1 );

		setRangeLabel("mm");
	}

	@Override
	protected void updateDomainBounds() {
		DomainHelper.configureDomain(GraphInterval.Week, this);
	}
}
