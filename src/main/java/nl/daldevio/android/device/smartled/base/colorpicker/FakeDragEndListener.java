/*
 * Closes the view pager's fake drag once the animator driving it stops, so the pager can settle on
 * a page. It works alongside the update listener, which feeds each animation step into the drag.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.animation.Animator;
import androidx.viewpager.widget.ViewPager;

/**
 * Ends the view pager's fake drag when the drag animation ends or is cancelled
 */
final class FakeDragEndListener implements Animator.AnimatorListener {

	FakeDragEndListener(final ColorPickerFragment ledControl, final ViewPager viewPager) {
		this.ledControl = ledControl;
		this.viewPager = viewPager;
	}

	final ColorPickerFragment ledControl;
	final ViewPager viewPager;

	@Override
	public final void onAnimationStart(final Animator animator) {
	}

	@Override
	public final void onAnimationEnd(final Animator animator) {
		// By the normal end the drag may already be over, so it is closed only while still active.
		if (viewPager.isFakeDragging()) {
			viewPager.endFakeDrag();
		}
	}

	@Override
	public final void onAnimationCancel(final Animator animator) {
		viewPager.endFakeDrag();
	}

	@Override
	public final void onAnimationRepeat(final Animator animator) {
	}
}
