package nl.daldevio.android.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

public final class ColorUtils {
	
	/**
	 * Convert an android color integer to an int array with hue, saturation and value (the latter two in percent)
	 * @param color The color integer to convert
	 * @return hsv hsv array
	 */
	public static int[] colorToHsv(int color) {
		int[] hsv = new int[3];

	    float[] colorHsv = new float[3];
	    Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), colorHsv);	
	    // Hue stays in degrees, 0 to 360, truncated. Alpha is ignored.
	    hsv[0] = (int) colorHsv[0];
	    // Saturation and value become truncated percentages, e.g. 0.567 becomes 56.
	    hsv[1] = (int) (colorHsv[1] * 100);
	    hsv[2] = (int) (colorHsv[2] * 100);
	    return hsv;
		
		
	}

	/**
	 * Converts a hue and a saturation value to an android color integer
	 * @param hue Hue
	 * @param saturation Saturation
	 * @return An integer containing the color corresponding to the hue and saturation
	 */
	public static int hsvToColor(int hue, int saturation)
    {
        // Value is fixed at full brightness and alpha at opaque. Saturation is a percentage, so 50
        // becomes 0.5.
        return Color.HSVToColor(new float[]{hue, saturation / 100f, 1.0f});
    }	
	
	/**
	 * Animate the background of a view to a different color value
	 * @param view The view to animate
	 * @param color The new background color
	 */
	public static void animateBackground(View view, int color) {
		// Captured first, because setBackgroundColor during the animation replaces the drawable
		// that is restored at the end.
		Drawable current = view.getBackground();
		float[] dAmount = new float[1];
		// The fade starts at the color's own alpha and ends fully transparent.
		float[] oAmount = new float[]{Color.alpha(color)};
		
		ValueAnimator backgroundAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
		// The fade runs for one second.
		backgroundAnim.setDuration(1000);	
		backgroundAnim.addUpdateListener(new ColorAnimationListener(dAmount, oAmount, view, color));
		backgroundAnim.addListener(new BackgroundRestoreListener(view, current));
		backgroundAnim.start();		
	}	
}
