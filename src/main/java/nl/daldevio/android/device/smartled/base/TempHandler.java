package nl.daldevio.android.device.smartled.base;

import android.util.Log;
import android.widget.SeekBar;

import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;
import nl.daldevio.library.io.request.device.smartledlight.SmartLedLightSetRequest;

/**
 * Throttles colour temperature slider updates to one light. While dragging, a request is sent only
 * when the 500 ms gap has passed and the previous result has arrived; the committed value is
 * always sent.
 */
public final class TempHandler
{
	/**
	 * Time of the last update
	 */
	private long lastUpdateTime;
	/**
	 * Minimal time difference between updates
	 */
	private final long minInterval = 500;
	/**
	 * Callback
	 */
	private DeviceActionListener callback;
	/**
	 * Flag indicating that we are ready to send another command to the device. Will be set to false when
	 * a command is sent and will be set to true again when the action listener receives the result.
	 */
	public boolean ready = true;
	/**
	 * Flag indicating whether the slide has been committed. Cleared in onReleased and set again in
	 * onProgressCommitted.
	 */
	private boolean tracking = true;
    private DaldeVioApplication app;

    /**
	 * Class constructor.
	 *
	 * @param callback callback for processing device action result
	 */
	public TempHandler(final DeviceActionListener callback) {
		super();
		app = DaldeVioApplication.getInstance();
		this.callback = callback;
	}

	/**
	 * Marks the start of a slide. Application updates stay paused until a commit, so incoming
	 * state does not move the slider under the user's finger.
	 */
	public final void onReleased()
	{
		// Store last update time for in slider pause period check
		lastUpdateTime = System.currentTimeMillis();
		app.setUpdatesPaused(true);
		tracking = false;
	}

	/**
	 * After a send, lastUpdateTime holds the earliest time of the next send, not the time of the
	 * last one. Example: a send at t=1000 blocks further sends until t=1500.
	 */
	public final void onProgressChanged(Smart2ChLedLight light, int progress, boolean fromUser)
	{
		// If last update time + interval is earlier than current time and this was changed by user
		if (lastUpdateTime < System.currentTimeMillis() && fromUser)
		{
			Log.d("SmartLedTempHandler", "progress changed");
			// Send update
			sendUpdate(light, progress, false);
			// Update last update time so progress slider pauses for a moment
			lastUpdateTime = System.currentTimeMillis() + minInterval;
		}
	}

	public final void onProgressCommitted(Smart2ChLedLight light, SeekBar seekBar)
	{
		tracking = true;
		// Send the final value regardless of the interval
		sendUpdate(light, seekBar.getProgress(), true);
	}

	/**
	 * A commit bypasses both the interval and the ready flag. The hue is stored locally as soon as
	 * the request is queued, not when its result arrives.
	 */
	private void sendUpdate(DaldeVioDevice device, int hue, boolean commit)
	{
		if(device instanceof Smart2ChLedLight)
		{
			Smart2ChLedLight light = (Smart2ChLedLight) device;
			// If last update time plus interval is lower than current time and handler is ready
			// or the interval check should be skipped
			if ((lastUpdateTime < System.currentTimeMillis() && ready) || commit)
			{
				Log.d("SmartLedTempHandler", "Updating");
				if (light instanceof Smart5ChLedLight)
				{
					// Color temperature mode: clear the saturation
					((Smart5ChLedLight) light).setSaturation(0);
				}
				// Create and execute request
				SmartLedLightSetRequest request = new SmartLedLightSetRequest(app.getConnectionInfo(),
						                                                      light, hue, light.getDimLevel());
				request.setMaxRetries(1);
				DeviceHelper.executeRequest(callback, request, false);
				// Store the new hue locally
				light.setHue(hue);
				// Handler is currently not ready anymore
				ready = false;
			}

			// Clear the application flag once the slide has been committed
			if(tracking)
			{
				app.setUpdatesPaused(false);
			}
		}
	}
}
