package nl.daldevio.android.graph.plot.temperature;

import android.content.Context;
import android.util.Log;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XYStepMode;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.GraphSource;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.LinePlot;

public final class HumidityPlot extends LinePlot {

	String tag = "HumudityPlot";

	public HumidityPlot( Context context, String plotName, List<ColoredSeries> humiditySeries, GraphSource graphSource ) {
		super( context, plotName, humiditySeries, graphSource );

		setRangeLabel( getResources().getString( R.string.humidity ) + " %" );
		setTicksPerDomainLabel( 1 );
		setTicksPerRangeLabel( 1 );
	}

	@Override
	protected void updateDomainBounds() {
		/*
		 * Set domain boundaries
		 */
		if ( getDataProvider().getPeriod().equals( GraphInterval.Month ) ) {
			if ( getSeriesList().isEmpty() ) {
				org.a.a.c_2 timenow = org.a.a.c_2.a();

				setDomainBoundaries( timenow.q_().c(), timenow.c(), BoundaryMode.FIXED );
				setDomainStep( XYStepMode.INCREMENT_BY_VAL, 604800000 );

				Log.d( tag, "graphserieslist is empty" );

			} else {

				Number maxX = getMaxX();
	
				setDomainLowerBoundary( getMinX(), BoundaryMode.FIXED );
				setDomainUpperBoundary( maxX.doubleValue() + 0.5, BoundaryMode.FIXED );

				setDomainStep( XYStepMode.INCREMENT_BY_VAL, 604800000 );
			}
			setDomainValueFormat( new HumidityWeekFormat( this ) );
			setDomainLabel( getResources().getString( R.string.week ) );

		} else if ( getDataProvider().getPeriod().equals( GraphInterval.Year ) ) {
			if ( getSeriesList().isEmpty() ) {
				org.a.a.c_2 timenow = org.a.a.c_2.a();
				setDomainBoundaries( timenow.b( 11 ).c(), timenow.c(), BoundaryMode.FIXED );

				Log.d( tag, "graphserieslist is empty" );

			} else {
				Log.d( tag, "graphserieslist size: " + getSeriesList().size() );

				Number maxX = getMaxX();

				Log.d( tag, "CalculateYear maxX is: " + maxX );

				org.a.a.c_2 maxDate = new org.a.a.c_2( maxX.longValue() );

				Log.d( tag, maxDate.toString() );

				org.a.a.c_2 minDate = new org.a.a.c_2( (long) getMinX() );

				Log.d( tag, minDate.toString() );

				Log.d( tag, "lower millis: " + minDate.c() );

				setDomainLowerBoundary( minDate.c(), BoundaryMode.FIXED );
				setDomainUpperBoundary( maxDate.p_().c(), BoundaryMode.FIXED );

				Log.d( tag, "DOMAINSTEP MONTHMILLIS" );
			}

			setDomainValueFormat( new HumidityMonthFormat( this ) );
			setDomainLabel( getResources().getString( R.string.month ) );
			setDomainStep( XYStepMode.INCREMENT_BY_VAL, 2628000000.0 );
		} else {
			super.updateDomainBounds();
		}
	}
}
