/*
 * On each repeat of the animation it listens to, swaps the fragment's send image: the thermostat
 * icon outside target mode, or the send animation inside it.
 */
package nl.daldevio.android.device.heatlink;

import android.view.animation.Animation;

import nl.daldevio.android.R;

final class RepeatAnimationListener implements Animation.AnimationListener {
    /**
     * The parent.
     * 
     */
    private final HeatLinkDetailsFragment owner;

    RepeatAnimationListener(HeatLinkDetailsFragment parent) {
        this.owner = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // do nothing
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // The mode is read again on every repeat, so a mode change while the animation runs shows
        // up at the next cycle.
        if (!owner.isTargetMode()) {
            owner.setSendImageResource(R.drawable.ic_thermostatcontrol);
        } else {
            owner.setSendImageResource(R.drawable.hl_send_animation);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // do nothing
    }

}
