/*
 * Removes one smoke particle from the fragment's root layout when its rise animation ends,
 * reaching the layout through the SmokeClickListener that created it.
 */
package nl.daldevio.android.device.heatlink;

import android.view.animation.Animation;
import android.widget.ImageView;

final class SmokeAnimationListener implements Animation.AnimationListener {
    /**
     * The parent
     */
    private final SmokeClickListener parent;
    
    /**
     * The view to remove
     */
    private final ImageView smokeView;

    SmokeAnimationListener(SmokeClickListener smokeClickListener, ImageView smokeView) {
        this.parent = smokeClickListener;
        this.smokeView = smokeView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Without this removal, each spawned particle would stay in the root layout after it
        // finishes rising.
        parent.owner.rootLayout.removeView(smokeView);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // do nothing
    }

}
