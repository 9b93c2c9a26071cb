/*
 * Holds one temperature and duration until its animation ends. On each repeat it sets the send
 * image to the send animation resource. At the end it starts that frame animation and executes a
 * target-set request for the fragment's heatLink, with the fragment as the task's owner.
 */
package nl.daldevio.android.device.heatlink;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.io.request.device.heatlink.HeatLinkTargetSetRequest;

final class SendAnimationListener implements Animation.AnimationListener {
    /**
     * The parent
     */
    private final HeatLinkDetailsFragment owner;

    /**
     * The temperature to set
     */
    private final double temperature;

    /**
     * The minutes to hold the temperature
     */
    private final int minutes;

    SendAnimationListener(HeatLinkDetailsFragment owner, double temperature, int minutes) {
        this.owner = owner;
        this.temperature = temperature;
        this.minutes = minutes;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ((AnimationDrawable)owner.sendImage.getDrawable()).start();
        // heatLink is read from the fragment when the animation ends, not when the listener is
        // created.
        DeviceActionTask task = new DeviceActionTask(owner, new HeatLinkTargetSetRequest(
                DaldeVioApplication.getInstance().getConnectionInfo(),
                owner.heatLink, temperature, minutes));
        task.execute();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        owner.setSendImageResource(R.drawable.hl_send_animation);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // do nothing
    }

}
