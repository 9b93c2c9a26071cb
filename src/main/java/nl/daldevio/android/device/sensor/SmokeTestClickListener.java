/*
 * Positive-button handler for the smoke alarm test dialog. It starts a detector test request with
 * the fragment as listener and stores the task on the fragment, so onDetach can unhook it. The
 * fragment's onResult then reloads the sensor log.
 */
package nl.daldevio.android.device.sensor;

import android.content.DialogInterface;

import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.request.device.sensor.smoke.SmokeDetectorTestRequest;

final class SmokeTestClickListener implements android.content.DialogInterface.OnClickListener {


	final SensorDetailsFragment f;

	SmokeTestClickListener(final SensorDetailsFragment f) {
		this.f = f;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Do smokeDetectorTestRequest
		f.smokeTestLoader = new DeviceActionTask(f,
				new SmokeDetectorTestRequest(f.app.getConnectionInfo(), (Sensor) f.sensor));

		f.smokeTestLoader.execute();

		// The dialog closes right after the request starts; the test result is handled by the
		// fragment.
		dialog.dismiss();
	}

}
