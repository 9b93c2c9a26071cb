/*
 * Draws a list of colored series as fixed-width bars on an androidplot XYPlot. The constructor
 * sets padding, tick spacing and label formats, then calls reloadSeries, which clears the plot,
 * re-adds every series through addSeries2 and styles the BarRenderer. Each series gets a
 * BarFormatterStyle, whose renderer hooks tie it to BarRenderer. That renderer swaps in a shared
 * highlight formatter for the selected bar. The range axis is reset to start at zero whenever its
 * lower bound would sit above zero.
 */
package nl.daldevio.android.graph.plot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.util.List;

import nl.daldevio.android.graph.AxisScale;
import nl.daldevio.android.graph.render.BaseRenderer;
import nl.daldevio.android.graph.style.ChartColors;

/**
 * Plot that draws its series as bars.
 */
public class BarPlot extends BaseGraphPlot {

	/**
	 * Shared by all series; getBarFormatter overwrites its fill and border colors before each use,
	 * so the colors given here never show.
	 */
	private BarFormatterStyle highlightFormatter =  new BarFormatterStyle(Color.YELLOW, Color.BLUE);
	private String name = "BarPlot";

	public BarPlot(Context context, String title, List<ColoredSeries> seriesList) {
		super(context, title, seriesList);
		getGraphWidget().setGridPadding(0, 0, 35, 0);
		
		
		this.setTicksPerDomainLabel(2);

		// Default Formatting
		setDomainValueFormat(new MonthYearFormat(this));
		setRangeValueFormat(new IntegerFormat(this));
				

		// Runs last so that padding and formats are in place before the series are added and the
		// plot redraws.
		reloadSeries();		
	}

	@Override
	public void reloadSeries() {
		// Clears the plot first so that repeated reloads do not stack duplicate series.
		for (XYSeries xys : getSeriesSet()) {
			removeSeries(xys);
		}
		if (seriesList != null) {
			addSeries2(seriesList);						
			// Styled after addSeries2 because the renderer is looked up by the class the series
			// formatters name; the null check covers a plot without such a renderer.
			BarRenderer barRenderer = (BarRenderer) getRenderer(BarRenderer.class);
			if (barRenderer != null) {
				barRenderer.setBarStyle(BaseRenderer.BarStyle.FIXED_WIDTH); 	
				barRenderer.setBarColor(getBarColor());
				barRenderer.setBarWidth((int)PixelUtils.dpToPix(10)); 		// make our bars 10dp wide					
				barRenderer.setBarGap((float)(int)PixelUtils.dpToPix(5));		// 5dp gap between each bar
			}
			updateDomainBounds();
			updateRangeBounds();
		}
		this.redraw();		
	}

	/**
	 * Add the dataset to the plot.
	 * 
	 * @param seriesList
	 *            the series to draw, each with its own color
	 */
	@Override
	public final void addSeries2(List<ColoredSeries> seriesList) {
		if (seriesList != null) {
			// Fill and border both take the series color; BarFormatterStyle then lowers the fill
			// to alpha 0x88.
			for (ColoredSeries series : seriesList) {				
				// add a new series' to the xyplot:
				addSeriesTrackingBounds(series, new BarFormatterStyle(series.getColor(),
						series.getColor()));
			}
			
			// Fixed boundaries make both axes span exactly the data's minimum and maximum before
			// updateRangeBounds adjusts the range scale.
			calculateMinMaxVals();
			setRangeBoundaries(getMinY(), getMaxY(), BoundaryMode.FIXED);
			setDomainBoundaries(getMinX(), getMaxX(), BoundaryMode.FIXED);	
			updateRangeBounds();
		}

	}	
	
	@Override
	protected final void updateRangeBounds() {
		super.updateRangeBounds();
		
		// Bar Plots always start at y = 0
		if (rangeSpan.getNiceMin()>0) {
			// Example: y values from 20 to 80 give a positive nice minimum, so the span is rebuilt
			// from 0 to 80.
			rangeSpan = new AxisScale(0,getMaxY());
		}

	}
	

	protected int getBarColor() {
		return ChartColors.BAR;
	}

	@Override
	protected final double getMaxY() {
		// Scans every point of every series and skips null y values; y values 3, null and 7 give
		// 7.
		double maxY = Float.MIN_VALUE;
		boolean foundMax = false;
		// find the maximum value of y.
		for (ColoredSeries s : seriesList) {
			for (int i = 0; i < s.size(); i++) {
				if (s.getY(i) != null) {
					if (s.getY(i).doubleValue() > maxY) {
						maxY = s.getY(i).doubleValue();
						foundMax = true;
					}
				}
			}
		}
		// super ugly if there isn't any data, so just set the value to 10
		if (!foundMax) {
			maxY = 10.0;
		}
		if (maxY == Float.NaN) {
			maxY = 1.0;
		}

		return maxY;
	}
	
	@Override
	protected final double getMinY() {
		// Finds the smallest non-null y the same way, for example 3 from 3, null and 7; unlike
		// getMaxY it tolerates a null seriesList.
		double minY = Float.MAX_VALUE;
		boolean foundMin = false;
		// find the minimum value of y.
		if (seriesList != null) {
			for (ColoredSeries s : seriesList) {
				for (int i = 0; i < s.size(); i++) {
					if (s.getY(i) != null) {
						if (s.getY(i).doubleValue() < minY) {
							minY = s.getY(i).doubleValue();
							foundMin = true;
						}
					}
				}
			}
		}		
		// without any data the range starts at 0
		if (!foundMin) {
			minY = 0.0;
		}
		

		return minY;
	}


	/**
	 * Renderer for series that use BarFormatterStyle; it picks a formatter for each bar so one
	 * selected point can be highlighted.
	 */
	public class BarRenderer extends BaseRenderer {

		public BarRenderer(XYPlot plot) {
			super(plot);
		}

		@Override
		public void onRender(Canvas canvas, RectF plotArea) {
			super.onRender(canvas, plotArea);
			addSeries2(getSeriesList());
		}

		@Override
		protected final BarFormatter getBarFormatter(int index, XYSeries xyseries) {
			// The selected point pairs a bar index with its series, and only a match on both is
			// highlighted: the series fill color at full alpha 255 instead of the 0x88 stored in
			// its formatter.
			if (getSelectedPoint() != null
					&& getSelectedPoint().second == xyseries
					&& (Integer) getSelectedPoint().first == index) {
				int color = withAlpha(
						0 + 255,
						((BarFormatterStyle) getFormatter(xyseries))
								.getFillPaint().getColor());
				highlightFormatter.getFillPaint().setColor(color);
				highlightFormatter.getBorderPaint().setColor(color);
				return highlightFormatter;
			} else {
				return (BarFormatterStyle) getFormatter(xyseries);
			}
		}

	}

	/**
	 * Gives a half-transparent fill (alpha 0x88), a 2dp border and a light shadow, and links the
	 * series to BarRenderer through the two renderer hooks.
	 */
	final class BarFormatterStyle extends BarFormatter {

		public BarFormatterStyle(int fillColor, int borderColor) {
			super(withAlpha(0x88, fillColor), borderColor);
			getBorderPaint().setStrokeWidth(PixelUtils.dpToPix(2));
			getFillPaint().setShadowLayer(1, 1, 1, 0xFFCBCBCB);
		}

		
		@Override
		public final Class<? extends SeriesRenderer> getRendererClass() {
			return BarRenderer.class;
		}

		
		@Override
		public final SeriesRenderer getRendererInstance(XYPlot plot) {
			return new BarRenderer(plot);
		}
	}

}
