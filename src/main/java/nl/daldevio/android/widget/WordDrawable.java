package nl.daldevio.android.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import nl.daldevio.android.R;

/**
 * Stand-in art of a button that shows by its image alone: a plain shape, as a shape drawable, with the button's
 * word written on it, in black on a light shape and in white on a dark one. Written in XML as a shape whose tag is
 * this class, with the word in app:word.
 * It keeps no constant state, so that each use is inflated as this class again.
 */
public class WordDrawable extends GradientDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String word = "";

    public WordDrawable() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        // The word is read before the shape itself is inflated.
        TypedArray a = r.obtainAttributes(attrs, R.styleable.WordDrawable);
        word = a.getString(R.styleable.WordDrawable_word);
        a.recycle();
        super.inflate(r, parser, attrs, theme);
    }

    @Override
    public ConstantState getConstantState() {
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        ColorStateList fill = getColor();
        // Without a solid fill colour the shape counts as black, so the word is written in white.
        int color = fill == null ? Color.BLACK : fill.getColorForState(getState(), fill.getDefaultColor());
        // black on a light shape, white on the others
        paint.setColor(Color.luminance(color) > 0.3f ? Color.BLACK : Color.WHITE);
        // The text height starts at 45% of the shape's height, then shrinks so the word spans at
        // most 90% of its width. For example, bounds of 200x100 give size 45; a word measuring 250
        // px is over the 180 px limit, so the size becomes 45 * 180 / 250 = 32.4.
        paint.setTextSize(bounds.height() * 0.45f);
        float width = paint.measureText(word);
        if (width > bounds.width() * 0.9f) {
            paint.setTextSize(paint.getTextSize() * bounds.width() * 0.9f / width);
        }
        // ascent is negative and descent positive, so half their sum moves the baseline to centre
        // the glyphs on the shape.
        canvas.drawText(word, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
