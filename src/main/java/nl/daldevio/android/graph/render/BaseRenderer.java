package nl.daldevio.android.graph.render;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import com.androidplot.exception.PlotRenderException;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import nl.daldevio.android.graph.style.ChartColors;

/**
 * Renderer that draws the series of a plot as bars, each bar with the formatter
 * that getBarFormatter gives for it.
 */
public class BaseRenderer extends BarRenderer<BarFormatter> {

	private static final String TAG = "BaseRenderer";

	/**
	 * How the width of the bars is chosen
	 */
	public enum BarStyle {
		FIXED_WIDTH, VARIABLE_WIDTH
	}

	private int barColor = ChartColors.BAR;

	public BaseRenderer(XYPlot plot) {
		super(plot);
	}

	public void setBarStyle(BarStyle style) {
		// Every BarStyle name must match a BarWidthStyle constant exactly, or valueOf throws
		// IllegalArgumentException.
		setBarWidthStyle(BarWidthStyle.valueOf(style.name()));
	}

	/**
	 * Colour of the bars of a series that has no formatter of its own
	 */
	public void setBarColor(int color) {
		// Only used for series without a formatter; the new colour shows on the next render.
		barColor = color;
	}

	@Override
	public void onRender(Canvas canvas, RectF plotArea) {
		// A render failure is logged and the bars are skipped instead of ending the whole draw.
		try {
			super.onRender(canvas, plotArea);
		} catch (PlotRenderException e) {
			Log.e(TAG, "could not render the bars", e);
		}
	}

	/**
	 * Final, so subclasses change bar formats through getBarFormatter.
	 */
	@Override
	public final BarFormatter getFormatter(int index, XYSeries series) {
		return getBarFormatter(index, series);
	}

	/**
	 * The formatter of the bar of the given point of the series
	 */
	protected BarFormatter getBarFormatter(int index, XYSeries series) {
		BarFormatter formatter = super.getFormatter(index, series);
		if (formatter == null) {
			// A new formatter is built for each such bar, with the same colour for fill and
			// border.
			formatter = new BarFormatter(barColor, barColor);
		}
		return formatter;
	}
}
