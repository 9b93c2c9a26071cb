/*
 * Bar chart of rainfall in millimetres over a 31-day domain, with day-month labels on every
 * seventh domain tick. updateDomainBounds leaves the bounds and the format to DomainHelper and
 * then sets the day title.
 */
package nl.daldevio.android.graph.plot.rain;

import android.content.Context;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.graph.plot.BarPlot;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.DomainHelper;

public final class RainDayPlot extends BarPlot {

	public RainDayPlot( Context context, String plotName, List<ColoredSeries> rainSeries ) {
		super( context, plotName, rainSeries );

		setTicksPerDomainLabel( 7 );
		setTicksPerRangeLabel( 1 );

		setRangeLabel("mm");
	}

	@Override
	protected void updateDomainBounds() {
		DomainHelper.configureDomainDays( this, 31 );
		DomainHelper.setDayMonthFormat(this);
		setDomainLabel(getResources().getString(R.string.day) );
	}
}
