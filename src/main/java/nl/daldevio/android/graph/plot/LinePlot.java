/*
 * Draws each ColoredSeries as a line in its own color, showing x values as seconds formatted HH:mm
 * and y values as whole numbers. Every series gets a LineSeries formatter, whose LineRenderer
 * passes the point rectangles back to the plot after each render for touch selection. reloadSeries
 * removes all series and re-adds them from seriesList, then applies provider-driven domain bounds
 * and nice range bounds.
 */
package nl.daldevio.android.graph.plot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import nl.daldevio.android.graph.format.ShadowLineFormatter;
import nl.daldevio.android.graph.render.PlotHolder;
import nl.daldevio.android.graph.GraphSource;

public class LinePlot extends BaseGraphPlot{

	private String tag = "LinePlot";

	/**
	 * Binds every series it formats to LineRenderer, so the rendered rectangles reach
	 * setPointRects.
	 */
	final class LineSeries extends ShadowLineFormatter {
		public LineSeries(int color) {
			super(color);
		}

		@Override
		public final Class<? extends SeriesRenderer> getRendererClass() {
			return LineRenderer.class;
		}

		@Override
		public final SeriesRenderer getRendererInstance(XYPlot plot) {

			return new LineRenderer(plot);
		}

	}

	public class LineRenderer extends PlotHolder<ShadowLineFormatter> {
		public LineRenderer(XYPlot plot){

			super(plot);
		}

		@Override
		public void onRender(Canvas canvas, RectF plotArea) {
			super.onRender(canvas, plotArea);
			//hand the rendered point positions to the plot for touch selection
			LinePlot.this.setPointRects(getPointRects());
		}

	}

	public LinePlot(Context context, String title, List<ColoredSeries> series) {

		this(context, title, series, null);
	}

	public LinePlot(Context context, String title, List<ColoredSeries> series,GraphSource provider) {

		super(context, title, series, provider);
		setDomainValueFormat(new TimeFormat(this));
		setRangeValueFormat(new IntegerFormat(this));

		// Styles the labels again now that the subclass is built.
		applyLabelStyling();
		getRenderer(LineRenderer.class);

		redraw();
		calculateMinMaxVals();


	}

	/**
	 * Adds each series with a formatter in its color, then fixes both axes to the raw extremes of
	 * seriesList, not just of ptr.
	 */
	@Override
	public final void addSeries2(List<ColoredSeries> ptr){

		if (ptr != null){

			ColoredSeries s;
			for (Iterator <ColoredSeries> serie = ptr.iterator(); serie.hasNext();){

				s = serie.next();
				addSeriesTrackingBounds(s, new LineSeries(s.getColor()));
			}

			calculateMinMaxVals();
			setRangeBoundaries(getMinY(), 
					getMaxY(), BoundaryMode.FIXED);
			setDomainBoundaries( getMinX(),
					getMaxX(), BoundaryMode.FIXED);

		}
	}

	@Override
	public void reloadSeries() {

		Iterator<XYSeries> iter = getSeriesSet().iterator();
		XYSeries sc;

		while (iter.hasNext()){
			sc = iter.next();
			removeSeries(sc);
		}
		if (seriesList!=null){

			addSeries2(seriesList);

			LineRenderer rd = (LineRenderer) getRenderer(LineRenderer.class);

			// Range bounds come last so AxisScale's nice bounds replace the raw ones that
			// addSeries2 just set.
			updateDomainBounds();
			updateRangeBounds();

		}
		redraw();
		Log.d(tag,"currentGraphTickRange: " + getRangeStepValue());

	}

	/**
	 * Formats in the device's default time zone: 3600 becomes a date one hour after the epoch,
	 * shown as 01:00 under UTC. Parsing is not supported and returns null.
	 */
	static final class TimeFormat extends Format	{

		final LinePlot owner;
		TimeFormat(LinePlot owner)	{
			this.owner = owner;
		}
		private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");



		@Override
		public StringBuffer format(Object value, StringBuffer buffer, FieldPosition position) {
			//values are in seconds
			Date date = new Date(((Number)value).longValue() *1000); 

			return timeFormat.format(date, buffer, position);
		}

		@Override
		public Object parseObject(String source, ParsePosition position) {
			return null;
		}
	}

	static final class IntegerFormat extends NumberFormat {

		final LinePlot owner;

		IntegerFormat(LinePlot owner) {
			this.owner = owner;
		}
		/**
		 * Truncates toward zero, so 12.9 gives "12" and -3.7 gives "-3". A new buffer is returned
		 * rather than the one passed in.
		 */
		@Override
		public StringBuffer format(double value, StringBuffer buffer,
				FieldPosition position) {

			return new StringBuffer("" + (int)value);
		}

		@Override
		public StringBuffer format(long value,StringBuffer buffer,
				FieldPosition position) {

			return null;
		}

		@Override
		public Number parse(String source, ParsePosition position) {
			return null;
		}
	}
}
