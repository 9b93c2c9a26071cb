/*
 * Converts an animator's running integer value into step by step fake drag offsets on the view
 * pager. The offsets can be mirrored for the opposite direction.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.animation.ValueAnimator;
import androidx.viewpager.widget.ViewPager;

/**
 * Applies each animation step as a fake drag on the view pager
 */
final class FakeDragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	FakeDragUpdateListener(final ColorPickerFragment ledControl, final ViewPager viewPager, final boolean reverse) {
		this.ledControl = ledControl;
		this.viewPager = viewPager;
		this.reverse = reverse;
		lastValue = 0;
	}

	final ColorPickerFragment ledControl;
	final ViewPager viewPager;
	final boolean reverse;
	private int lastValue;

	@Override
	public final void onAnimationUpdate(final ValueAnimator animator) {
		final int currentValue = (Integer) animator.getAnimatedValue();
		// The animator reports absolute values, so only the change since the last frame is
		// dragged: values 0, 30 and 75 give drags of 30, then 45.
		final int delta = currentValue - lastValue;

		lastValue = currentValue;

		if (viewPager.isFakeDragging()) {
			// With reverse set, the same steps become negative offsets, e.g. 30 becomes -30.
			viewPager.fakeDragBy(delta * (reverse ? -1 : 1));
		}
	}
}
