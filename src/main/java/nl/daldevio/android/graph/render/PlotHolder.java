package nl.daldevio.android.graph.render;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.androidplot.exception.PlotRenderException;
import com.androidplot.util.ValPixConverter;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.LineAndPointRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Renderer that draws the series of a plot as lines and holds where on the screen
 * each point was drawn, so that the plot can find the point nearest to a touch.
 */
public class PlotHolder<FormatterType extends LineAndPointFormatter> extends LineAndPointRenderer<FormatterType> {

	private static final String TAG = "PlotHolder";

	private HashMap<XYSeries, ArrayList<Rect>> pointRects = new HashMap<XYSeries, ArrayList<Rect>>();

	public PlotHolder(XYPlot plot) {
		super(plot);
	}

	@Override
	public void onRender(Canvas canvas, RectF plotArea) {
		// A new map each pass, so only series drawn in this pass have positions; a caller holding
		// the old map keeps the old positions.
		pointRects = new HashMap<XYSeries, ArrayList<Rect>>();
		try {
			super.onRender(canvas, plotArea);
		} catch (PlotRenderException e) {
			Log.e(TAG, "could not render the lines", e);
		}
	}

	@Override
	protected void drawSeries(Canvas canvas, RectF plotArea, XYSeries series, LineAndPointFormatter formatter) {
		XYPlot plot = getPlot();
		ArrayList<Rect> rects = new ArrayList<Rect>(series.size());
		// one rect per point, at the same index as the point; a missing value sits on the axis
		for (int i = 0; i < series.size(); i++) {
			// A missing x or y is drawn at the calculated minimum, the edge of the plot.
			Number x = series.getX(i) != null ? series.getX(i) : plot.getCalculatedMinX();
			Number y = series.getY(i) != null ? series.getY(i) : plot.getCalculatedMinY();
			PointF point = ValPixConverter.valToPix(x, y, plotArea,
					plot.getCalculatedMinX(), plot.getCalculatedMaxX(), plot.getCalculatedMinY(), plot.getCalculatedMaxY());
			// A 4 by 4 pixel box with its top left at the truncated point. Example: a point at
			// (100.7, 50.2) gives Rect(100, 50, 104, 54).
			rects.add(new Rect((int) point.x, (int) point.y, (int) point.x + 4, (int) point.y + 4));
		}
		// Keyed by the series object, so lookups depend on its equals and hashCode.
		pointRects.put(series, rects);
		super.drawSeries(canvas, plotArea, series, formatter);
	}

	/**
	 * The screen positions of the points of each series, as last drawn
	 */
	public HashMap<XYSeries, ArrayList<Rect>> getPointRects() {
		return pointRects;
	}
}
