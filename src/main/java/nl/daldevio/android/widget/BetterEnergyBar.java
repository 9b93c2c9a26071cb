package nl.daldevio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import java.util.Locale;

/**
 * Horizontal bar that shows a value against a maximum, with the value and its unit written on it.
 * The text is drawn in the bar color where the bar is empty and in the text color where it is filled.
 */
public class BetterEnergyBar extends ProgressBar {
    /** Resolution of the bar */
    private static final int SCALE = 1000;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    private int textColor = 0xFFFFFFFF;
    private int barColor = 0xFF000000;
    private String unit = "";
    private int decimals = 0;
    private String text = "";

    public BetterEnergyBar(Context context) {
        this(context, null);
    }

    public BetterEnergyBar(Context context, AttributeSet attrs) {
        // Passes the horizontal style attribute, so the bar is horizontal even when inflated from
        // XML.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        // Progress runs from 0 to 1000, so the fill moves in steps of 0.1%.
        setMax(SCALE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public final void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public final void setBarColor(int color) {
        this.barColor = color;
        invalidate();
    }

    public final void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /**
     * Does not redraw; the new count applies from the next setValue.
     */
    public final void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    /**
     * Shows the value against the maximum; no value shows an empty bar.
     *
     * @param value the value, or null when unknown
     * @param maximum the maximum of the bar, or null when unknown
     */
    public final void setValue(Double value, Double maximum) {
        if (value == null) {
            this.text = "-";
            setProgress(0);
        } else {
            // With 2 decimals and unit "kWh", 12.345 gives "12.35 kWh" in the default locale. trim
            // drops the trailing space when the unit is empty.
            this.text = String.format(Locale.getDefault(), "%." + decimals + "f %s", value, unit).trim();
            double max = maximum == null ? 0 : maximum;
            // Clamped to 0..1; 2.5 of 10 gives progress 250. Without a positive maximum, any
            // positive value fills the bar.
            double fraction = max > 0 ? Math.min(1.0, Math.max(0.0, value / max)) : (value > 0 ? 1.0 : 0.0);
            setProgress((int) Math.round(fraction * SCALE));
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.length() == 0) {
            return;
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float x = getWidth() / 2f;
        // Subtracting exactCenterY centres the text vertically, since drawText takes the baseline.
        float y = getHeight() / 2f - textBounds.exactCenterY();
        // The pixel where the fill ends, inside the padding. With width 400, padding 20 per side
        // and progress 250: 20 + 360 * 0.25 = 110.
        int fillEnd = getPaddingLeft() + (int) ((getWidth() - getPaddingLeft() - getPaddingRight())
                * (getProgress() / (float) getMax()));

        // empty part of the bar
        canvas.save();
        // The text is drawn twice, each time clipped to one side of fillEnd, so its colour changes
        // exactly at the edge of the fill.
        canvas.clipRect(fillEnd, 0, getWidth(), getHeight());
        textPaint.setColor(barColor);
        canvas.drawText(text, x, y, textPaint);
        canvas.restore();

        // filled part of the bar
        canvas.save();
        canvas.clipRect(0, 0, fillEnd, getHeight());
        textPaint.setColor(textColor);
        canvas.drawText(text, x, y, textPaint);
        canvas.restore();
    }
}
