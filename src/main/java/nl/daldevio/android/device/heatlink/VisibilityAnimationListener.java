package nl.daldevio.android.device.heatlink;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the timer text during the animation in target mode, and hides it only after the animation
 * ends outside target mode.
 */
final class VisibilityAnimationListener implements Animation.AnimationListener {
    /**
     * The parent
     */
    private final HeatLinkDetailsFragment owner;

    VisibilityAnimationListener(HeatLinkDetailsFragment parent) {
        this.owner = parent;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // we need to show the timer during animation
        if (owner.isTargetMode()) {
            owner.timerText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // we need to hide the timer after animation
        if (!owner.isTargetMode()) {
            owner.timerText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // do nothing
    }

}
