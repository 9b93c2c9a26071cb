package nl.daldevio.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DimensionUtils {
	/**
	 * Convert density pixels to pixels
	 * @param dp Density pixels
	 * @param context Current context
	 * @return Pixels
	 */
	public final static float dpToPx(float dp, Context context){	
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
			
		// The float cast keeps the fraction, e.g. 240 dpi gives 1.5, not 1. At 480 dpi, 10 dp is
		// 30 px.
		float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		
		return px;
	}
}
