/*
 * Stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator.CirclePageIndicator), which is
 * not served: a View that draws a circle per page of its (AndroidX) ViewPager in a row, the current page's
 * circle filled and the others outlined, and follows the pager's page changes, which it hands on to the
 * listener set with setOnPageChangeListener.
 * Written from the callers (nl.daldevio.android.config.dhcp.WelcomeFragment, device.energylink.EnergyLinkFragment,
 * device.heatlink.HeatLinkDetailsFragment, graph.plot.BaseGraphFragment,
 * weather.station.WeatherStationDetailFragment).
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final float RADIUS_DP = 3f;
    private static final float STROKE_DP = 1f;

    private final float radius;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout attributes are ignored; the real view reads radius, colours and snap from them.
     */
    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        radius = RADIUS_DP * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.GRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(STROKE_DP * density);
    }

    /** Shows the pages of the given pager and follows its page changes. */
    public void setViewPager(ViewPager view) {
        // A pager without adapter is taken here; the real one throws IllegalStateException.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /** The listener that is told of the pager's page changes after the indicator. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // circles of 2 radii wide with a gap of one radius between them
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * radius + strokePaint.getStrokeWidth());
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * radius + (count - 1) * radius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int page = 0; page < count; page++) {
            float centerX = left + radius + page * 3 * radius;
            canvas.drawCircle(centerX, centerY, radius, page == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The filled circle stays put while scrolling; the real one slides unless snap is set.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
