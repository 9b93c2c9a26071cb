package nl.daldevio.android.weather.graph;

import android.os.Bundle;
import android.util.Log;

import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Makes the sensor of a shared weather station from the device reference in a bundle.
 * Unlike DeviceReferenceHelper it does not look the device up in the user's own device list.
 */
public final class WeatherDeviceReferenceHelper {

	public static DaldeVioDevice getDevice(final Bundle bundle) {
		// A missing bundle or key is logged as an error and gives null.
		if (bundle == null || !bundle.containsKey("nl.daldevio.device")) {
			Log.e("WeatherDeviceReferenceHelper", "Arguments does not contain 'nl.daldevio.device' key.");
			return null;
		}

		final DeviceReference reference = bundle.getParcelable("nl.daldevio.device");
		// A reference without a type gives null without logging.
		if (reference == null || reference.getDeviceType() == null) {
			return null;
		}

		DaldeVioDevice device = null;
		// Only the four weather sensor types are made; any other type is logged and gives null, so
		// callers must handle null.
		switch (reference.getDeviceType()) {
			case Thermometer:
				device = new Thermometer();
				break;
			case RainMeter:
				device = new RainMeter();
				break;
			case UvMeter:
				device = new UvMeter();
				break;
			case WindMeter:
				device = new WindMeter();
				break;
			default:
				Log.w("WeatherDeviceReferenceHelper", "No weather sensor type for reference " + reference);
				return null;
		}

		// Only the id and the name come from the reference; the rest keeps the defaults of the new
		// device.
		device.setId(reference.getDeviceId());
		device.setName(reference.getDeviceName());
		return device;
	}
}
