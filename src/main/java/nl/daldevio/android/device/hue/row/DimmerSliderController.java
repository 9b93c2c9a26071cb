/*
 * Turns a finished slider drag into at most one dim request. Starting a drag pauses application
 * updates. Stopping a drag reads the bar's progress, sends it to the dimmer unless a request went
 * out too recently, and resumes updates. Results go to the listener given at construction.
 */
package nl.daldevio.android.device.hue.row;

import android.widget.SeekBar;

import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.io.request.device.swtch.SwitchDimRequest;

public final class DimmerSliderController {
    private boolean trackingStopped;
    private DaldeVioApplication application;
    private DeviceActionListener listener;
    /**
     * Fixed at 800 ms. A send that comes sooner than this after the last one is dropped, not
     * delayed.
     */
    private final long minIntervalMillis;
    private long lastSentMillis;

    public DimmerSliderController(DeviceActionListener deviceActionListener) {
        this.minIntervalMillis = 800;
        this.lastSentMillis = 0;
        this.application = DaldeVioApplication.getInstance();
        this.listener = deviceActionListener;
    }

    public final void onTrackingStart() {
        this.trackingStopped = false;
        this.application.setUpdatesPaused(true);
    }

    public final void onTrackingStop(Dimmer dimmer, SeekBar seekBar) {
        this.trackingStopped = true;
        int progress = seekBar.getProgress();
        long currentTimeMillis = System.currentTimeMillis();
        // Throttle dim requests to at most one per interval
        if (dimmer instanceof Dimmer && currentTimeMillis >= this.lastSentMillis + this.minIntervalMillis) {
            Dimmer dimmer2 = dimmer;
            this.lastSentMillis = System.currentTimeMillis();
            SwitchDimRequest switchDimRequest = new SwitchDimRequest(this.application.getConnectionInfo(), dimmer2, progress);
            switchDimRequest.setMaxRetries(1);
            DeviceHelper.executeRequest(this.listener, switchDimRequest, false);
        }
        this.trackingStopped = true;
        // Updates resume whether or not a request was sent.
        this.application.setUpdatesPaused(false);
    }
}
