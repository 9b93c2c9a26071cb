/*
 * Supplies a custom font, loaded once from the application's assets when the class is first used.
 * It maps Preset values to single letters that draw as glyphs in that font, and wraps such a
 * letter in a span that applies the font. The application instance must exist before this class is
 * touched, because the static fields read it.
 */
package nl.daldevio.android.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import nl.daldevio.android.alert4home.Preset;
import nl.daldevio.android.application.DaldeVioApplication;

public final class TextHelper {
	private static String TAG = "TextHelper";
	private static DaldeVioApplication application = DaldeVioApplication.getInstance();
	
	static Typeface typeface = Typeface.createFromAsset(application.getAssets(), "fonts/daldevio.ttf");
	
	public static Typeface getTypeface(){
		return typeface;
	}
	
	public static String getModeGlyph(Preset mode){
		String c = "";
		
		// A null preset, or one not listed, gives an empty string.
		if (mode != null) switch(mode){
		case Home:
			c = "a";
			break;
		case Away:
			c = "b";
			break;
		case Sleep:
			c = "c";
			break;
		case Holliday:
			c = "d";
			break;
		}
		
		return c;
	}
	
	public static CharSequence getStyledModeGlyph(Preset mode){
		String c = getModeGlyph(mode);		
		
		Spannable spanned = new SpannableString(c);
		// Text typed at the end of the glyph takes the span; text typed at the start does not.
		spanned.setSpan(new TypefaceSpan(typeface), 0, c.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		return spanned;
	}
	
	/** Span that applies a custom typeface */
	public static final class TypefaceSpan extends MetricAffectingSpan {
	    private final Typeface typeface;

	    /**
	     * Construct a {@link TypefaceSpan} from a {@link Typeface}
	     * 
	     * @param typeface the typeface
	     */
	    public TypefaceSpan(Typeface typeface) {
	        this.typeface = typeface;
	    }

	    @Override
	    public final void updateDrawState(TextPaint paint) {
	        applyTypeface(paint);
	    }

	    @Override
	    public final void updateMeasureState(TextPaint paint) {
	        applyTypeface(paint);
	    }

	    /**
	     * Apply the typeface to the given paint
	     * 
	     * @param paint the paint
	     */
	    private void applyTypeface(Paint paint) {
	        int oldStyle;
	        Typeface oldTypeface = paint.getTypeface();
	        if (oldTypeface == null) {
	            oldStyle = 0;
	        } else {
	            oldStyle = oldTypeface.getStyle();
	        }

	        // An old style of BOLD_ITALIC against a plain typeface keeps both bits, so bold is
	        // faked and the text is skewed. A bold typeface clears the bold bit, so only italic is
	        // faked.
	        int fakeStyle = oldStyle & ~typeface.getStyle();
	        if ((fakeStyle & Typeface.BOLD) != 0) {
	            paint.setFakeBoldText(true);
	        }

	        if ((fakeStyle & Typeface.ITALIC) != 0) {
	            paint.setTextSkewX(-0.25f);
	        }

	        paint.setTypeface(typeface);
	    }
	}	
}
