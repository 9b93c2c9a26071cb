/*
 * Counts taps in the fragment's presetIndex. On each fifth tap in portrait, it adds a 60 by 60
 * smoke image to the fragment's root layout and animates it upward for three seconds. The
 * SmokeAnimationListener then removes the image.
 */
package nl.daldevio.android.device.heatlink;

import android.content.res.Configuration;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import nl.daldevio.android.R;

/**
 * Spawns a rising smoke particle on every fifth click in portrait orientation
 *
 */
final class SmokeClickListener implements View.OnClickListener {
    /**
     * The parent
     */
    final HeatLinkDetailsFragment owner;

    /**
     * Constructor
     * 
     * @param parent the parent
     */
    SmokeClickListener(HeatLinkDetailsFragment parent) {
        this.owner = parent;
    }

    @Override
    public final void onClick(View v) {
        // Incremented before the test, so taps 5, 10, 15 and so on pass the modulo check.
        owner.presetIndex++;
        // 1 is the value of Configuration.ORIENTATION_PORTRAIT.
        if (owner.presetIndex % 5 != 0 || owner.orientation != 1) {
            return;
        }

        // With a cellWidth of 100 and a cellHeight of 80, the particle starts at (240, 80).
        float x = owner.cellWidth * 2.4f;
        float y = owner.cellHeight;
        // Large and xlarge screens move the start point; the same cells give (340, 40).
        if (owner.screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                || owner.screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            x = owner.cellWidth * 3.4f;
            y = owner.cellHeight / 2.0f;
        }

        ImageView smokeView = new ImageView(owner.getActivity());
        smokeView.setImageResource(R.drawable.smoke_particle);
        // The coordinates are truncated to int for the absolute layout parameters of width,
        // height, x and y.
        owner.rootLayout.addView(smokeView, new AbsoluteLayout.LayoutParams(60, 60, (int) x, (int) y));

        // Pixel deltas: x stays at 1, while y moves from 1 to -300, so the particle rises about
        // 300 pixels.
        TranslateAnimation anim = new TranslateAnimation(1, 1, 1, -300);
        anim.setAnimationListener(new SmokeAnimationListener(this, smokeView));
        anim.setDuration(3000);

        smokeView.startAnimation(anim);
    }

}
