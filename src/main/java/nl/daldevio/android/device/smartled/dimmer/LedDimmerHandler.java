/*
 * Throttles brightness updates coming from a smart LED seek bar. beginAdjust pauses app updates,
 * and onProgressChanged then sends at most one request per 500 ms while the user drags.
 * onStopTracking forces a final send of the bar's position, after which updates resume. Every send
 * goes through sendBrightness, which clamps the value, issues a SmartLedLightSetRequest through
 * DeviceHelper and mirrors the level on the local device.
 */
package nl.daldevio.android.device.smartled.dimmer;

import android.util.Log;
import android.widget.SeekBar;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;
import nl.daldevio.library.io.request.device.smartledlight.SmartLedLightSetRequest;

public final class LedDimmerHandler {

    private DeviceActionListener owner;
    /**
     * No throttled send happens before this time; after each send it is set to now plus
     * updateDelay.
     */
    private long lastChangeTime;
    private final long updateDelay = 500;
    private DaldeVioApplication app;
    public boolean pending = true;
    /**
     * False between beginAdjust and onStopTracking, which keeps app updates paused during a drag.
     */
    private boolean tracking = true;

    public LedDimmerHandler(final DeviceActionListener owner) {

        app = DaldeVioApplication.getInstance();
        this.owner = owner;
    }


    public void beginAdjust() {
        lastChangeTime = System.currentTimeMillis();
        app.setUpdatesPaused(true);

        tracking = false;
    }


    public void onProgressChanged(Smart2ChLedLight device, final int value, final boolean fromUser) {

        if ((lastChangeTime < System.currentTimeMillis()) && fromUser) {
            Log.d("SmartLedBrightness", "progress changed");
            // Progress is offset by one, so a bar at 0 asks for brightness 1.
            sendBrightness(device, value + 1, false);
            lastChangeTime = System.currentTimeMillis() + updateDelay;
        }
    }

    public void onStopTracking(Smart2ChLedLight device, final SeekBar seekBar) {
        tracking = true;

        sendBrightness(device, seekBar.getProgress() + 1, true);
    }


    private void sendBrightness(DaldeVioDevice device, final int value, final boolean force) {

        if (device instanceof Smart2ChLedLight) {

            Smart2ChLedLight smartLed = (Smart2ChLedLight) device;

            // Parsed as (time passed && pending) || force, so a forced call skips both the
            // throttle and the pending check.
            if ((lastChangeTime < System.currentTimeMillis()) && pending || force) {

                // Only five-channel lights carry a saturation; two-channel lights send 0.
                int saturation = 0;
                if (smartLed instanceof Smart5ChLedLight) {
                    saturation = ((Smart5ChLedLight) smartLed).getSaturation();
                }

                int brightness = value;

                // Clamps the value to 1..100; for example, 0 becomes 1 and 101 becomes 100.
                if (brightness <= 0) {
                    Log.d("FiveChLedDimmerHandler", "brightness too low for update" + brightness);
                    brightness = 1;
                }

                if (brightness > 100) {
                    Log.d("FiveChLedDimmerHandler", "brightness too high for update" + brightness);
                    brightness = 100;
                }


                final SmartLedLightSetRequest request = new SmartLedLightSetRequest(app.getConnectionInfo(), smartLed, true, smartLed.getHue(), saturation, brightness);
                request.setMaxRetries(1);
                DeviceHelper.executeRequest(owner, request, false);


                // Update the local device state
                smartLed.setDimLevel(brightness);


                pending = false;
            }

            // Resumes app updates only once tracking has stopped, so a send made mid-drag leaves
            // them paused.
            if (tracking) {
                app.setUpdatesPaused(false);
            }

        }
    }
}
