package nl.daldevio.android.util;

import android.graphics.Color;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * The alpha arrays are one-element holders shared with the caller, so the current alpha can be
 * updated from inside the callback.
 */
final class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final float[] oAmount, dAmount;
	final View view;
	final int color;
	
	/**
	 * Fades the alpha of the view's background color from its original value to zero
	 * @param dAmount Holder for the current alpha value
	 * @param oAmount Holder for the original alpha value
	 * @param view The view to animate
	 * @param color The background color
	 */
	ColorAnimationListener(float[] dAmount, float[] oAmount, View view, int color) {
		this.dAmount = dAmount;
		this.oAmount = oAmount;
		this.view = view;
		this.color = color;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// Linear fade from the original alpha to zero, e.g. original 200 at fraction 0.25 gives
		// 150.
		dAmount[0] = oAmount[0] + (0 - oAmount[0]) * animation.getAnimatedFraction();
		// The cast truncates the alpha. RGB stays fixed, so only the transparency changes.
		view.setBackgroundColor(Color.argb((int) dAmount[0], Color.red(color), Color.green(color), Color.blue(color)));
	}
}
