/*
 * Parses notification data, delivered as a Bundle of strings, into a payload model and resolves it
 * to one of the application's known devices. The constructor is private, so fromBundle2 is the
 * only way to build an instance. It keeps the original Bundle for getData and copies out the
 * localization key and arguments, sensor type and id, sound and badge. getDevice builds a probe
 * device of the matching kind carrying the sensor id. It then finds the probe in the application's
 * device list with indexOf, so a match depends on that device class's equals.
 */
package nl.daldevio.android.notification.configure;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.core.display.sound.SoundType;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.notification.NotificationSensorType;

public final class NotificationPayload extends NotificationModel {

	private String	        loc;
	private String          daldeVio;
	private List<String>    localizedArgs   = new ArrayList<>();

	private String          sensorType;
	/**
	 * Stays 0 when the bundle has no sensor-id key.
	 */
	private int             sensorId;

	private SoundType       sound;
	/**
	 * Stays 0 when the bundle has no badge key.
	 */
	private int             badge;

	private Bundle extras;

	private NotificationPayload() {
	}

	public static NotificationPayload fromBundle2(Bundle data) {

		final NotificationPayload result = new NotificationPayload();
		result.extras = data;
		result.loc = data.getString("loc-key");
		result.daldeVio = data.getString("daldevio");
		// collect the numbered arguments until the first missing index
		int key = 0;
		// Example: with loc-arg.0 and loc-arg.1 present and loc-arg.2 missing, two arguments are
		// collected. If loc-arg.0 is missing, the list stays empty even when later indices exist.
		while (data.containsKey("loc-arg."
				+ Integer.toString(key))) {
			result.localizedArgs.add(data
					.getString("loc-arg." + Integer.toString(key)));
			++key;
		}
		result.sensorType = data.getString("sensor-type");

		// A present key whose value is null or not numeric makes Integer.parseInt throw
		// NumberFormatException, which aborts the whole parse.
		if(data.containsKey("sensor-id"))
		    result.sensorId = Integer.parseInt(data.getString("sensor-id"));
		result.sound = SoundType.fromFileName(data.getString("sound"));

		if(data.containsKey("badge"))
			result.badge = Integer.parseInt(data.getString("badge"));
		return result;
	}

	public String getDaldeVio() {
		return daldeVio;
	}

	public String getSensorType() {
        return sensorType;
	}

	@Override public SoundType getSound() {
		return sound;
	}

	@Override public Bundle getData() {
		return extras;
	}

	public DaldeVioDevice getDevice() {
		NotificationSensorType type = NotificationSensorType.fromValue(sensorType);

		// If the type string is not recognized, no device can be built, so null is returned.
		if(type == null) {
			System.err.println("Failed to determine sensor type: " + sensorType);
			return null;
		}

		DaldeVioDevice res;

		switch(type.getDeviceType()) {
			case Thermometer: res = new Thermometer(); break;
			case WindMeter: res = new WindMeter(); break;
			case RainMeter: res = new RainMeter(); break;
			case UvMeter: res = new UvMeter(); break;
			case Sensor: res = new Sensor(type.getSensorType()); break;
			case EnergyMeter: res = new EnergyMeter(); break;
			default: return null;
		}

		res.setId(sensorId);

		// Null is also returned when the application has no device list yet or the probe matches
		// no listed device. Callers of getDevice must therefore handle null.
		if(DaldeVioApplication.getInstance().getDevices() == null) {
			System.err.println("DaldeVioApplication getDevices is null. returning null device for incomming notification: "+res);
			return null;
		}
		int index = DaldeVioApplication.getInstance().getDevices().indexOf(res);

		if(index < 0) {
			System.err.println("Failed to find device for incoming notification: "+res);
			return null;
		}

		// Returns the application's own listed instance rather than the bare probe, which only
		// carries the id.
		return DaldeVioApplication.getInstance().getDevices().get(index);
	}

	@Override
	public String toString() {
		return "{ daldevio = "+daldeVio+", localizedKey = "+loc+", localizedArgs = "+localizedArgs+", sensorType = "+sensorType+", sensorId = "+sensorId+", sound = "+sound+", badge = "+badge+"}";
	}
}
