/*
 * Sends dimmer levels for preview dimmers and throttles the sends made while a slider is dragged.
 * lastSendTime holds the earliest time the next unforced send may go out. App updates are paused
 * when a drag starts and resumed by sendDimLevel once finishTracking has run.
 */
package nl.daldevio.android.device.dimmer;

import android.widget.SeekBar;

import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.io.request.device.swtch.DimmerSendRequest;

public final class DimmerSender {
    private DeviceActionListener callback;
    /**
     * lastSendTime is a deadline rather than the time of the last send: each send sets it to now
     * plus 500 ms.
     */
    private long lastSendTime, minIntervalMs = 500;
    private DaldeVioApplication app = DaldeVioApplication.getInstance();
    private boolean tracking;

    public DimmerSender(DeviceActionListener callback) {
        this.callback = callback;
    }

    public void startTracking() {
        // Setting the deadline to now lets the first change of a new drag through as soon as the
        // clock moves past it.
        lastSendTime = System.currentTimeMillis();
        app.setUpdatesPaused(true);
        tracking = false;
    }

    public void finishTracking(Dimmer dimmer, String deviceKey, SeekBar seekBar) {
        // Tracking set to true makes this and every later sendDimLevel call resume app updates,
        // until startTracking clears it again.
        tracking = true;
        int progressValue = seekBar.getProgress();
        if (dimmer instanceof Dimmer) {
            sendDimLevel(dimmer, deviceKey, progressValue, true);
        }
    }

    public void sendDimLevel(Dimmer dimmer, String deviceKey, int percentageDimmerValue, boolean toggle) {
        // toggle true skips the gate. Example: a send at t=1000 sets the gate to 1500, so changes
        // at 1200 and 1499 are dropped and not queued, and one at 1501 goes out. The final level
        // of a drag is sent with toggle true.
        if (lastSendTime < System.currentTimeMillis() || toggle)  {
            DimmerSendRequest request = new DimmerSendRequest(app.getConnectionInfo(), dimmer, deviceKey, percentageDimmerValue);
            request.setMaxRetries(1);
            DeviceHelper.executeRequest(callback, request, false);
            lastSendTime = System.currentTimeMillis() + minIntervalMs;
        }
        if (tracking) {
            app.setUpdatesPaused(false);
        }
    }
}
