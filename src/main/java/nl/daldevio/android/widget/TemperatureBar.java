package nl.daldevio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * Horizontal bar showing a temperature between 5 and 35 degrees Celsius: the bar is filled up to the
 * temperature, a line marks its end and the temperature is written in the middle.
 * The background is a GradientDrawable, so that its outline can be coloured by its user.
 * A negative temperature means that none is known: the bar stays empty.
 */
public class TemperatureBar extends View {
    /** Lowest temperature of the bar */
    private static final double MIN_TEMPERATURE = 5.0;
    /** Highest temperature of the bar */
    private static final double MAX_TEMPERATURE = 35.0;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    /**
     * Any negative value means no temperature is known: the bar stays empty and "--°C" is shown.
     */
    private double temperature = -1;

    public TemperatureBar(Context context) {
        this(context, null);
    }

    public TemperatureBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background from XML is kept only if it is a GradientDrawable; any other kind is
        // replaced, so callers can always cast getBackground() to GradientDrawable.
        if (!(getBackground() instanceof GradientDrawable)) {
            setBackgroundDrawable(new GradientDrawable());
        }
        barPaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(dpToPx(2));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                getResources().getDisplayMetrics()));
        // The text is drawn in the bar colour too, so the default is black for both.
        setBarColor(0xFF000000);
    }

    public final void setBarColor(int color) {
        barPaint.setColor(color);
        textPaint.setColor(color);
        invalidate();
    }

    public final void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public final void setTemperature(double temperature) {
        this.temperature = temperature;
        invalidate();
    }

    public final double getTemperature() {
        return temperature;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int inset = dpToPx(4);
        int left = getPaddingLeft() + inset;
        int right = getWidth() - getPaddingRight() - inset;
        int top = getPaddingTop() + inset;
        int bottom = getHeight() - getPaddingBottom() - inset;
        String text = "--\u00B0C";

        if (temperature >= 0) {
            // For example, 20°C gives (20 - 5) / 30 = 0.5, which puts the end line halfway across
            // the inner area.
            double fraction = (temperature - MIN_TEMPERATURE) / (MAX_TEMPERATURE - MIN_TEMPERATURE);
            // Known values outside 5 to 35 are pinned to the ends, so 0°C shows an empty bar but
            // still prints "0.0°C".
            fraction = Math.min(1.0, Math.max(0.0, fraction));
            float end = left + (float) ((right - left) * fraction);

            // The fill is drawn at 64/255 opacity, and the paint is set back to opaque afterwards.
            barPaint.setAlpha(64);
            canvas.drawRect(left, top, end, bottom, barPaint);
            barPaint.setAlpha(255);
            canvas.drawLine(end, top, end, bottom, linePaint);
            // The default locale sets the decimal separator, so 21.5 may print as "21,5°C".
            text = String.format(Locale.getDefault(), "%1.1f\u00B0C", temperature);
        }

        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // exactCenterY of the text bounds is negative relative to the baseline, so subtracting it
        // centres the glyphs vertically.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - textBounds.exactCenterY(), textPaint);
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
