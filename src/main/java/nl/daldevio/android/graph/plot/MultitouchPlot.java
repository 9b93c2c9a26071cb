/*
 * XYPlot that pans the x-axis with one finger and zooms it with two, fixing the domain boundaries
 * after each move. Every series added through addSeries goes through addSeriesTrackingBounds,
 * which records the smallest and largest values across all series. The tracked x extremes limit
 * how far panning and zooming can move the visible window.
 */
package nl.daldevio.android.graph.plot;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.androidplot.Series;
import com.androidplot.ui.Formatter;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYSeriesFormatter;

public class MultitouchPlot extends XYPlot implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int ONE_FINGER_DRAG = 1;
    private static final int TWO_FINGERS_DRAG = 2;
    /**
     * Current gesture: NONE, a one-finger pan or a two-finger zoom.
     */
    private int touchMode = NONE;
    private boolean touchEnabled = false;

    /**
     * Extremes across every series added so far, null until the first point; minX and maxX bound
     * the panned and zoomed domain.
     */
    private Number minX;
    private Number maxX;
    private Number minY;
    private Number maxY;

    /**
     * Last pan touch point and last signed horizontal gap between two fingers; each move is
     * measured against these.
     */
    private PointF panPoint;
    private float panDelta;
    private float pinchDistance;
    /**
     * Domain window computed by panDomain or zoomDomain and applied with setDomainBoundaries.
     */
    private Number domainMin;
    private Number domainMax;

    @Override
    public boolean addSeries(XYSeries series, XYSeriesFormatter formatter) {
        // Sends every series through the bounds tracker before the normal add.
        return addSeriesTrackingBounds(series, formatter);
    }

    public MultitouchPlot(Context context, AttributeSet attributes) {
        super(context, attributes);
        setOnTouchListener(this);
    }

    public MultitouchPlot(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
        setOnTouchListener(this);
    }

    public MultitouchPlot(Context context, String title) {
        super(context, title);
        setOnTouchListener(this);
    }

    public final boolean addSeriesTrackingBounds(XYSeries series, XYSeriesFormatter formatter) {
        // Widens the tracked extremes point by point; a null y is skipped for minY.
        for (int i = 0; i < series.size(); i++) {
            if (minX == null || minX.doubleValue() > series.getX(i).doubleValue()) {
                minX = series.getX(i);
            }
            if (maxX == null || maxX.doubleValue() < series.getX(i).doubleValue()) {
                maxX = series.getX(i);
            }

            if (series.getY(i) != null) {
                if (minY == null || minY.doubleValue() > series.getY(i).doubleValue()) {
                    minY = series.getY(i);
                }
            }
            if (maxY == null || maxY.doubleValue() < series.getX(i).doubleValue()) {
                maxY = series.getY(i);
            }
        }
        return super.addSeries(series, formatter);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // All gesture handling depends on this flag; the event is consumed either way.
        if (touchEnabled) {
            // ACTION_MASK strips the pointer index, so events from a second finger match
            // POINTER_DOWN and POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    panPoint = new PointF(event.getX(), event.getY());
                    touchMode = ONE_FINGER_DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pinchDistance = getPinchSpan(event);
                    // Zooming starts only when the fingers are more than 5 pixels apart
                    // horizontally, in either order.
                    if ((pinchDistance > 5) || (pinchDistance < -5)) {
                        touchMode = TWO_FINGERS_DRAG;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers goes back to panning.
                    touchMode = ONE_FINGER_DRAG;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == ONE_FINGER_DRAG) {
                        calculateMinMaxVals();
                        PointF oldPan = panPoint;
                        panPoint = new PointF(event.getX(), event.getY());
                        // Moving the finger right gives a negative delta, which shifts the window
                        // to lower x values, so the content follows the finger.
                        panDelta = oldPan.x - panPoint.x;
                        panDomain(panDelta);
                        if (domainMin != null && domainMax != null) {
                            if (minX != null) {
                                // Keeps the window's width while pulling it back inside
                                // minX..maxX.
                                shiftDomainIntoRange();
                                setDomainBoundaries(domainMin, domainMax, BoundaryMode.FIXED);
                            }
                        }
                        redraw();
                    } else if (touchMode == TWO_FINGERS_DRAG) {
                        calculateMinMaxVals();
                        float oldPinch = pinchDistance;
                        float newPinch = getPinchSpan(event);
                        // Crossed fingers flip the span's sign; that move is ignored and
                        // pinchDistance is kept, so the scale is never negative.
                        if ((oldPinch > 0 && newPinch < 0) || (oldPinch < 0 && newPinch > 0)) {
                            break;
                        }
                        pinchDistance = newPinch;
                        // The scale is the old span over the new: spreading the fingers from 100
                        // to 200 pixels gives 0.5, which halves the visible width.
                        zoomDomain(oldPinch / pinchDistance);
                        // Zooming clamps each end on its own, so near a data edge the window is
                        // cut short rather than shifted.
                        clampDomainIntoRange();
                        setDomainBoundaries(domainMin, domainMax,
                                BoundaryMode.FIXED);
                        redraw();
                    }
                    break;
                default:
                    break;
            }
        }
        // Returns true so the plot keeps receiving the rest of each gesture.
        return true;
    }

    public final void panDomain(float delta) {
        // The two locals hold the currently calculated min and max x.
        float currentDomainSize = getCalculatedMinX().floatValue();
        float currentRangeLowerBound = getCalculatedMaxX().floatValue();
        // Domain units per pixel: a 100-unit window on a 500-pixel view gives 0.2, so a 50-pixel
        // drag moves both ends by 10.
        float currentDomainDelta = (currentRangeLowerBound -
                currentDomainSize) / (float) getWidth();
        float rawDelta = delta * currentDomainDelta;
        float newDomainStart = (currentDomainSize + rawDelta);
        float newDomainEnd = (currentRangeLowerBound + rawDelta);
        domainMin = newDomainStart;
        domainMax = newDomainEnd;
    }

    protected final void shiftDomainIntoRange() {
        float domainSpan = domainMax.floatValue() - domainMin.floatValue();
        // Example: window -5..15 with minX 0 becomes 0..20; the max check then runs on the shifted
        // window.
        if (domainMin.floatValue() < minX.floatValue()) {
            domainMin = minX;
            domainMax = (minX.floatValue() + domainSpan);
        }
        if (domainMax.floatValue() > maxX.floatValue()) {
            domainMax = maxX;
            domainMin = (maxX.floatValue() - domainSpan);
        }
    }

    private static float getPinchSpan(MotionEvent event) {
        // Signed: positive when the first pointer is to the right of the second.
        return event.getX(0) - event.getX(1);
    }

    protected final void zoomDomain(float scale) {
        // A non-finite or near-zero scale is skipped, since it would collapse the window or blow
        // it up.
        if (Float.isInfinite(scale) || Float.isNaN(scale) ||
                ((scale > -.001d) && (scale < .001d))) {
            return;
        }
        float pivotPoint = getCalculatedMinX().floatValue();
        float realVal = getCalculatedMaxX().floatValue();
        float offset = pivotPoint;
        pivotPoint = (realVal - offset);
        realVal = (pivotPoint - pivotPoint * scale);
        // Resizes about the centre: with min 0, max 100 and scale 0.5, the span is 100, the trim
        // is 50, and the window becomes 25..75.
        domainMin = (offset + realVal / 2.0F);
        domainMax = (domainMin.floatValue() + pivotPoint * scale);
    }

    protected final void clampDomainIntoRange() {
        // Unlike shiftDomainIntoRange, each end is clamped on its own, so the width is not kept.
        if (domainMin.floatValue() < minX.floatValue()) {
            domainMin = minX;
        }
        if (domainMax.floatValue() > maxX.floatValue()) {
            domainMax = maxX;
        }
    }
}
