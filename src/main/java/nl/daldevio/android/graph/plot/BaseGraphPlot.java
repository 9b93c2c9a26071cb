/*
 * Draws a styled, touch-aware XY plot and leaves adding and reloading series to subclasses. The
 * constructor sets paints, margins, legend and a placeholder tooltip, then calls the subclass's
 * addSeries2 and fixes both axes to the computed data extremes. Later reloads go through
 * updateDomainBounds and updateRangeBounds. Touches pass from onTouch to selectNearestPoint, which
 * matches the finger against the per-point rectangles a renderer hands over with setPointRects,
 * stores the hit as selectedPoint and shows its y value in a TooltipWidget. The min and max
 * helpers scan seriesList and skip null values.
 */
package nl.daldevio.android.graph.plot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.androidplot.Plot;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.ui.DynamicTableModel;
import com.androidplot.ui.PositionMetrics;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.ui.TextOrientationType;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.ui.YLayoutStyle;
import com.androidplot.ui.widget.TextLabelWidget;
import com.androidplot.util.PaintUtils;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.graph.AxisScale;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.GraphSource;
import nl.daldevio.android.util.ScreenUtils;
import nl.daldevio.android.weather.util.HMath;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public abstract class BaseGraphPlot extends MultitouchPlot {

	protected boolean useCompactLabels = true;
	private String logTag = "GraphPlot";
	/**
	 * Maps each series to the screen rectangles of its points, in point order. The map is empty
	 * until setPointRects is called, so lookups return null before the first render.
	 */
	private HashMap<XYSeries,ArrayList<Rect>> pointRects = new HashMap<XYSeries, ArrayList<Rect>>();
	private GraphInterval labelHelper = null;
	private int ticksPerRange = 10;
	private boolean fixedZeroMin = false;

	List<ColoredSeries> seriesList;

	protected AxisScale rangeSpan;
	private DaldeVioDevice device;
	private GraphSource dataProvider;
	/**
	 * Index of the touched point and the series it belongs to; null when the last touch fell
	 * outside the grid.
	 */
	private Pair<Integer, XYSeries> selectedPoint;
	private TextLabelWidget tooltipWidget;

    public abstract void reloadSeries();

    public abstract void addSeries2(List<ColoredSeries> ptr);

	/**
	 * Keeps the red, green and blue of color and replaces only its alpha: withAlpha(128,
	 * 0xFF336699) gives 0x80336699.
	 */
	public static int withAlpha(int alpha, int color){

		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	public BaseGraphPlot(Context context, String title, List<ColoredSeries> series, GraphSource provider) {
		super(context, title);  

		// Must be set before addSeries2 runs below, since the subclass and the min and max helpers
		// read seriesList.
		seriesList = series;

		this.getGraphWidget().position(PixelUtils.dpToPix(15), XLayoutStyle.ABSOLUTE_FROM_LEFT, 
				0, YLayoutStyle.ABSOLUTE_FROM_TOP);
		SizeMetrics sm = new SizeMetrics(0,SizeLayoutType.FILL,0,SizeLayoutType.FILL);
		this.getGraphWidget().setSize(sm);
		this.setBorderStyle(Plot.BorderStyle.NONE, null, null);

		// Removing and adding the legend again puts it at the end of the layout manager's widgets,
		// while the title widget is dropped entirely.
		getLayoutManager().remove(getLegendWidget());
		getLayoutManager().add(getLegendWidget());

		getLayoutManager().remove(getTitleWidget());

		//Style 
		this.getGraphWidget().getBackgroundPaint().setColor(getResources().getColor(R.color.windowBackground));
		this.getGraphWidget().getGridBackgroundPaint().setColor(getResources().getColor(R.color.windowBackground));
		getBackgroundPaint().setColor(getResources().getColor(R.color.windowBackground));

		
		getGraphWidget().getDomainGridLinePaint().setColor(Color.rgb(219, 219, 219));
		getGraphWidget().getRangeGridLinePaint().setColor(Color.rgb(219, 219, 219));
		
		getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
		getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);
		getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
		getGraphWidget().getDomainOriginLabelPaint().setColor(Color.BLACK);
		PaintUtils.setFontSizeDp(
				getGraphWidget().getDomainLabelPaint(), 9);
		PaintUtils.setFontSizeDp(
				getGraphWidget().getDomainOriginLabelPaint(), 9);

		getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
		getGraphWidget().getRangeOriginLabelPaint().setColor(Color.BLACK);

		//Label size
		PaintUtils.setFontSizeDp(
				getGraphWidget().getRangeLabelPaint(), 10);
		PaintUtils.setFontSizeDp(
				getGraphWidget().getRangeOriginLabelPaint(), 10);

		//range labels
		getRangeLabelWidget().getLabelPaint().setColor(Color.BLACK);
		getRangeLabelWidget().setMarginLeft(1);
		PaintUtils.setFontSizeDp(
				getRangeLabelWidget().getLabelPaint(), 10);

		//domain labels
		getDomainLabelWidget().getLabelPaint().setColor(Color.BLACK);
		getDomainLabelWidget().setMarginTop(0);
		getDomainLabelWidget().setPositionMetrics(new PositionMetrics(
				0, XLayoutStyle.RELATIVE_TO_CENTER,
				0, YLayoutStyle.RELATIVE_TO_BOTTOM, AnchorPosition.LEFT_BOTTOM));



		//add padding to plot 
		float pad = PixelUtils.dpToPix(5);
		this.getGraphWidget().setPadding(PixelUtils.dpToPix(10), 
				pad, 0, pad);

		this.getGraphWidget().setMarginBottom(PixelUtils.dpToPix(15));
		this.getGraphWidget().setMarginRight(PixelUtils.dpToPix(15));



		PaintUtils.setFontSizeDp(
				getDomainLabelWidget().getLabelPaint(), 10);

		this.setPlotMargins(0, 0, 30, 0);
		//add padding to plot
		this.setPlotPadding(0, 0, 0, 0);

		// A placeholder tooltip, so tooltipWidget is never null when selectNearestPoint first
		// removes or hides it.
		tooltipWidget = new TooltipWidget(getLayoutManager(), "",
				new SizeMetrics(PixelUtils.dpToPix(100), SizeLayoutType.ABSOLUTE, 
						PixelUtils.dpToPix(100), SizeLayoutType.ABSOLUTE), TextOrientationType.HORIZONTAL, Color.BLACK);

		// Before Honeycomb, the left offset and plot margins set above are undone, putting the
		// graph widget flush at the top left.
		if (!(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)){
			this.getGraphWidget().getBackgroundPaint().setColor(getResources().getColor(R.color.windowBackground));

			//reset plot margins
			this.setPlotMargins(0, 0, 0, 0);
			this.getGraphWidget().position(0, XLayoutStyle.ABSOLUTE_FROM_LEFT, 
					0, YLayoutStyle.ABSOLUTE_FROM_TOP);
		}
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){

			// A software layer makes this view draw without hardware acceleration.
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		}		

		applyLabelStyling();
		applyLegendStyling();

		Log.d(logTag, "Graph has set styling");

		// Runs the subclass implementation while this constructor is still executing, so subclass
		// constructor bodies and field initializers have not run yet.
		addSeries2(series);

		calculateMinMaxVals();

		// The first range span and both fixed boundaries come from the values the plot computed
		// after the series were added, not from the nice values of AxisScale.
		rangeSpan = new AxisScale(getCalculatedMinY().doubleValue(), getCalculatedMaxY().doubleValue());

		setRangeBoundaries(getCalculatedMinY(), 
				getCalculatedMaxY(), BoundaryMode.FIXED);
		setDomainBoundaries( getCalculatedMinX(),
				getCalculatedMaxX(), BoundaryMode.FIXED);

		// Assigned only after the series are added and bounded, so nothing above can use the
		// provider.
		dataProvider = provider;
	}

	public BaseGraphPlot(Context context, String title, List<ColoredSeries> series) {

		this(context,title,series,null);

	}

	/**
	 * Phones with compact labels get 8dp text, a range label on every second tick and
	 * ticksPerRange 8. Tablets with compact labels get 12dp, and without compact labels the size
	 * stays 8dp. This overrides the 9dp and 10dp label sizes set earlier in the constructor.
	 */
	protected final void applyLabelStyling(){

		int textSize = 8;

		if (useCompactLabels){

			//if not tablet
			if (!ScreenUtils.isTablet()){
				//label only every second range tick
				setTicksPerRangeLabel(2);
				ticksPerRange = 8;
			}
			else textSize = 12;
		}

		PaintUtils.setFontSizeDp(
				getGraphWidget().getRangeLabelPaint(), textSize);
		PaintUtils.setFontSizeDp(
				getGraphWidget().getRangeOriginLabelPaint(), textSize);

		PaintUtils.setFontSizeDp(
				getGraphWidget().getDomainLabelPaint(), textSize);
		PaintUtils.setFontSizeDp(
				getGraphWidget().getDomainOriginLabelPaint(), textSize);
	}

	/**
	 * Sizes the legend to fit its titles: one column with a row per series, width from the widest
	 * title bound and height from the summed title heights. Titles 14px and 16px high and 50px and
	 * 80px wide give height 30 + 10dp + 5 and width 80 + 10dp + 10. Does nothing when seriesList
	 * is null.
	 */
	public void applyLegendStyling(){

		float marginLeft =10;
		float textSize = PixelUtils.dpToPix(12);
		int textHeight = 0;
		float textWidth = 0;

		//draw background for legend, stretch and calculate size needed
		if (seriesList!= null){
			getLegendWidget().setTableModel(new DynamicTableModel(1, seriesList.size()));

			Paint bgPaint = new Paint();
			bgPaint.setColor(getResources().getColor(R.color.vpi__background_holo_light));
			bgPaint.setStyle(Paint.Style.FILL);
			bgPaint.setAlpha(30);
			getLegendWidget().setBackgroundPaint(bgPaint);

			Paint textPaint = getLegendWidget().getTextPaint();
			textPaint.setTextSize(textSize);
			textPaint.setColor(Color.GRAY);
			textPaint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.GRAY);

			getLegendWidget().setPadding(10, 0, 0, 5);
			for (int i=0;i<seriesList.size();i++){

				String title = seriesList.get(i).getTitle();
				Rect bounds = new Rect();
				textPaint.getTextBounds(title,0, title.length(), bounds);

				int height  = bounds.height();
				int width   = bounds.width();


				if (width > textWidth){
					textWidth = width;
				}

				Log.d(logTag, "Title: " + title + " width: " + width + " legendwidth: " + textWidth);

				//a title without height resets the total height
				if (height == 0){
					textHeight = height;
				}
				//add it to the rest
				else textHeight = textHeight + height;



			}
			getLegendWidget()
			.setSize(new SizeMetrics(textHeight+PixelUtils.dpToPix(10)+5, SizeLayoutType.ABSOLUTE,
					textWidth+PixelUtils.dpToPix(10)+marginLeft,SizeLayoutType.ABSOLUTE));

			// Anchors the legend's top-right corner 10px from the plot's right edge and 20px from
			// its top.
			getLegendWidget()
			.setPositionMetrics(new PositionMetrics(
					10f,
					XLayoutStyle.ABSOLUTE_FROM_RIGHT,
					20f,
					YLayoutStyle.ABSOLUTE_FROM_TOP,
					AnchorPosition.RIGHT_TOP));
		}
	}

	/**
	 * Lets the parent handle the gesture first, then on a finger down also selects the nearest
	 * point. Always returns true, so the event counts as consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e){

		super.onTouch(v,e);

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			selectNearestPoint(new PointF(e.getX(), e.getY()));
			break;
		}

		return true;
	}

	/**
	 * Picks the point whose rectangle's top-left corner is closest to the top-left of a 4px square
	 * at the touch. A rectangle overlapping the square wins with distance 0, and a later
	 * overlapping one replaces an earlier one. Touches outside the grid clear the selection, and
	 * each touch first detaches the previous tooltip.
	 */
	private void selectNearestPoint(PointF point){

		getLayoutManager().remove(tooltipWidget);


		if (getGraphWidget() != null && getGraphWidget().getGridRect() != null){

			//check if the touched point is over the graph area
			if (getGraphWidget().getGridRect().contains(point.x, point.y)){

				ArrayList<XYSeries> pointSets = new ArrayList<XYSeries>();
				Rect touchpoint = new Rect((int)point.x, (int)point.y, (int)point.x +4, (int)point.y+4);

				double smallestDistance = Float.MAX_VALUE;
				XYSeries nearestSeries = null;
				int nearestIndex = 0;


				for (XYSeries series : getSeriesSet()){

					ArrayList<Rect> rects = getRectsFor(series);
					// Series with no rectangles yet get null here and are skipped.
					for (int i=0;rects!=null && i<rects.size();i++){

						Rect target = rects.get(i);

						double distance = Math.sqrt((target.left - touchpoint.left)*
								(target.left - touchpoint.left) +
								(target.top - touchpoint.top) * 
								(target.top - touchpoint.top));

						if (distance < smallestDistance){
							nearestIndex = i;
							nearestSeries = series;
							smallestDistance = distance;
						}

						if (touchpoint.intersect(rects.get(i))){
							smallestDistance = 0;
							nearestSeries = series;
							nearestIndex = i;
						}
					}
				}
				// If no rectangle exists at all, nearestSeries stays null and the pair is treated
				// as no selection below.
				selectedPoint = new Pair<Integer,XYSeries>(nearestIndex,nearestSeries);
			}
			else selectedPoint = null;

		}


		if (selectedPoint != null && selectedPoint.second != null){

			Log.d(logTag, "the selected index = " + selectedPoint.first);



			tooltipWidget.setText(selectedPoint.second.getY(selectedPoint.first) +"");
			if (selectedPoint.second.getY(selectedPoint.first) == null){
				tooltipWidget.setVisible(false);
			} 
			else {
				Log.d(logTag, "setting a new tooltip");
				tooltipWidget.setVisible(true);

				// The tooltip is rebuilt to take the series color, so the selected series must be
				// a ColoredSeries or the cast throws ClassCastException.
				tooltipWidget = new TooltipWidget(getLayoutManager(), "",
						new SizeMetrics(PixelUtils.dpToPix(120), SizeLayoutType.ABSOLUTE, 
								PixelUtils.dpToPix(100), SizeLayoutType.ABSOLUTE),
								TextOrientationType.HORIZONTAL, 
								((ColoredSeries)selectedPoint.second).getColor());

				// Placed at the left edge of the point's rectangle and 20dp above its top,
				// anchored at its top middle. The rectangle index must equal the point index used
				// for getY.
				tooltipWidget.position(getRectsFor(selectedPoint.second).get(selectedPoint.first).left,
						XLayoutStyle.ABSOLUTE_FROM_LEFT, getRectsFor(selectedPoint.second).get(selectedPoint.first).top -PixelUtils.dpToPix(20),
						YLayoutStyle.ABSOLUTE_FROM_TOP, AnchorPosition.TOP_MIDDLE);
				String roundedValue = String.valueOf(HMath.round(selectedPoint.second.getY(selectedPoint.first).doubleValue(), 2));
				tooltipWidget.setText(roundedValue);
				tooltipWidget.pack();
			}
		}
		else {
			Log.d(logTag, "no selection");
			tooltipWidget.setVisible(false);
		}
		// Redraws in every case so a hidden or moved tooltip shows at once.
		redraw();

	}

	public final Pair<Integer, XYSeries> getSelectedPoint(){
		return selectedPoint;
	}

	/**
	 * Replaces the whole map, so selection uses only the rectangles from the latest render.
	 */
	public final void setPointRects( HashMap<XYSeries,ArrayList<Rect>> map){
		pointRects = map;
	}

	private ArrayList<Rect> getRectsFor(XYSeries series){
		return pointRects.get(series);
	}

	public final List<ColoredSeries> getSeriesList(){

		return seriesList;
	}



	/**
	 * Largest non-null y over all series, or 0 when there is none: series y values [3, null, 7]
	 * and [5] give 7.
	 */
	protected double getMaxY(){

		boolean valueFound = false;
		double highest = -Float.MAX_VALUE;

		for (ColoredSeries s : seriesList){
			for (int i=0; i< s.size();i++){
				if (s.getY(i) !=null && s.getY(i).doubleValue() > highest){
					highest = s.getY(i).doubleValue();
					valueFound = true;
				}
			}
		}
		return valueFound ? highest : 0;
	}

	/**
	 * Smallest non-null y, or 0 when there is none; the same series give 3.
	 */
	protected double getMinY(){

		boolean valueFound = false;
		double lowest = Float.MAX_VALUE;
		for (ColoredSeries s : seriesList){
			for (int i=0; i< s.size();i++){
				if (s.getY(i) != null &&  s.getY(i).doubleValue() < lowest){
					lowest = s.getY(i).doubleValue();
					valueFound = true;
				}
			}
		}
		return valueFound ? lowest : 0;
	}

	/**
	 * X values are compared as longs, so fractions are dropped. With no non-null x, the result is
	 * Long.MAX_VALUE as a double.
	 */
	protected final double getMinX(){

		long lowest  = java.lang.Long.MAX_VALUE; 

		for (ColoredSeries s : seriesList){
			for (int i=0; i< s.size();i++){

				if (s.getX(i) != null && s.getX(i).longValue() < lowest){
					lowest = s.getX(i).longValue();
				}
			}
		}	
		return lowest;
	}

	/**
	 * Mirror of getMinX, giving Long.MIN_VALUE as a double when no x value exists.
	 */
	protected final double getMaxX(){

		long highest = java.lang.Long.MIN_VALUE; 

		for (ColoredSeries s : seriesList){
			for (int i=0; i< s.size();i++){
				if (s.getX(i) != null && s.getX(i).longValue() > highest){
					highest = s.getX(i).longValue();
				}
			}
		}
		return highest;
	}

	/**
	 * Domain setup is delegated to DomainHelper with the provider's period; without a provider the
	 * domain is left as it is.
	 */
	protected void updateDomainBounds(){

		Log.d(logTag,"called calculateDomainBounds");

		if (dataProvider != null){

			DomainHelper.configureDomain(dataProvider.getPeriod(), this);
		}
		else
		{
			Log.d(logTag,"provider is null");
		}
	}

	public final void setDevice(DaldeVioDevice dev){
		device = dev;
	}

	public final GraphSource getDataProvider(){
		return dataProvider;
	}

	/**
	 * Only affects later applyLabelStyling calls, since the constructor has already styled the
	 * labels.
	 */
	public final void disableCompactLabels(){
		useCompactLabels = false;
	}

	public final void useCompactTicks(){
		ticksPerRange = 8;
	}

	/**
	 * Builds an AxisScale from the data, starting at 0 when fixedZeroMin is set. It then fixes the
	 * range to the scale's nice ends with its step as the tick increment, replacing the raw bounds
	 * set when series are added.
	 */
	protected void updateRangeBounds(){

		if (fixedZeroMin){
			rangeSpan = new AxisScale(0, getMaxY());
		}
		else rangeSpan = new AxisScale(getMinY(), getMaxY());
		
		
		setRangeLowerBoundary(rangeSpan.getNiceMin(), BoundaryMode.FIXED);
		setRangeUpperBoundary(rangeSpan.getNiceMax(), BoundaryMode.FIXED);
		setRangeStep(XYStepMode.INCREMENT_BY_VAL, rangeSpan.getStep());

	}
}
