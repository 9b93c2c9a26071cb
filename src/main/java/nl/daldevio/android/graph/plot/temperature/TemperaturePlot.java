/*
 * Line chart of temperature in degrees Celsius whose domain setup depends on the period reported
 * by its GraphSource. The month period gets weekly steps labelled by day and month. The year
 * period gets steps of about one month, labelled by month name. Any other period falls back to
 * LinePlot's own setup. With no series loaded the bounds are taken from the current time,
 * otherwise from the data's minimum and maximum x.
 */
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

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public final class TemperaturePlot extends LinePlot {

	String tag = "ThermometerMonthPlot";

	public TemperaturePlot( Context context, String plotName, List<ColoredSeries> temperatureSeries, GraphSource graphSource ) {
		super( context, plotName, temperatureSeries, graphSource );

		setRangeLabel( getResources().getString( R.string.temperature ) + " \u00B0C" );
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
				DateTime timenow = DateTime.now();

				// With no data the window is the last calendar month up to now, so the axis still
				// spans one month of weekly ticks.
				setDomainBoundaries( timenow.minusMonths(1).getMillis(), timenow.getMillis(), BoundaryMode.FIXED );
				setDomainStep( XYStepMode.INCREMENT_BY_VAL, DateTimeConstants.MILLIS_PER_WEEK );

				Log.d( tag, "graphserieslist is empty" );

			} else {

				Number maxX = getMaxX();
	
				setDomainLowerBoundary( getMinX(), BoundaryMode.FIXED );
				// The upper bound is the largest x plus 0.5, which is half a millisecond past the
				// last point.
				setDomainUpperBoundary( maxX.doubleValue() + 0.5, BoundaryMode.FIXED );

				setDomainStep( XYStepMode.INCREMENT_BY_VAL, DateTimeConstants.MILLIS_PER_WEEK );
			}
			// Each weekly tick reads as day and short month, e.g. 3 Jun.
			setDomainValueFormat( new TemperatureWeekFormat( this ) );
			setDomainLabel( getResources().getString( R.string.week ) );

		} else if ( getDataProvider().getPeriod().equals( GraphInterval.Year ) ) {
			if ( getSeriesList().isEmpty() ) {
				DateTime timenow = DateTime.now();
				// With no data the window covers the 11 months before now; the monthly step set
				// after this branch applies here too.
				setDomainBoundaries( timenow.minusMonths( 11 ).getMillis(), timenow.getMillis(), BoundaryMode.FIXED );

				Log.d( tag, "graphserieslist is empty" );

			} else {
				Log.d( tag, "graphserieslist size: " + getSeriesList().size() );

				Number maxX = getMaxX();

				Log.d( tag, "CalculateYear maxX is: " + maxX );

				DateTime maxDate = new DateTime( maxX.longValue() );

				Log.d( tag, maxDate.toString() );

				DateTime minDate = new DateTime( (long) getMinX() );

				Log.d( tag, minDate.toString() );

				Log.d( tag, "lower millis: " + minDate.getMillis() );

				setDomainLowerBoundary( minDate.getMillis(), BoundaryMode.FIXED );
				// The axis ends one calendar month after the last point, e.g. a last point on 1
				// May gives an upper bound of 1 June.
				setDomainUpperBoundary( maxDate.plusMonths(1).getMillis(), BoundaryMode.FIXED );

				Log.d( tag, "DOMAINSTEP MONTHMILLIS" );
			}

			setDomainValueFormat( new TemperatureMonthFormat( this ) );
			setDomainLabel( getResources().getString( R.string.month ) );
			// 2,628,000,000 ms is 365 days divided by 12, about 30.42 days, so the ticks can drift
			// away from the first day of each calendar month.
			setDomainStep( XYStepMode.INCREMENT_BY_VAL, 2628000000.0 );
		} else {
			super.updateDomainBounds();
		}
	}
}
