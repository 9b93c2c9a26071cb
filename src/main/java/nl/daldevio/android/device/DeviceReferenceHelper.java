/*
 * Resolves a DeviceReference, which carries a device type and an id, to the matching device object
 * in a device list. It builds an empty probe instance of the class for that type, sets the
 * reference's id on it, and returns the first list element that equals the probe under the device
 * classes' equals. Every failure path logs a message and returns null rather than throwing.
 */
package nl.daldevio.android.device;

import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.List;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.Brel;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.DimmerSocket;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.EnergySocket;
import nl.daldevio.library.device.HeatLink;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Remote;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.VirtualSwitch;
import nl.daldevio.library.device.WeatherStation;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;
import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.hue.HueSwitch;

public final class DeviceReferenceHelper {

	/**
	 * Reads the reference from the bundle and searches the application-wide device list.
	 */
	public static DaldeVioDevice getDeviceFromBundle(final Bundle bundle) {
		return getDeviceFromBundle(bundle,
				DaldeVioApplication.getInstance().getDevices());
	}

	public static DaldeVioDevice getDeviceFromBundle(final Bundle bundle,
			final List<DaldeVioDevice> deviceList) {
		// A null bundle or one without the key is logged to Crashlytics at error level, and
		// getParcelable is never attempted.
		if (bundle == null || !bundle.containsKey("nl.daldevio.device")) {
			Crashlytics.log(Log.ERROR, "DeviceReferenceHelper",
					"Arguments does not contain 'nl.daldevio.device' key.");
			return null;
		}

		// If the key maps to null, the null reference reaches findDeviceForReference and yields
		// null there.
		final DeviceReference reference = bundle.getParcelable("nl.daldevio.device");
		return findDeviceForReference(reference, deviceList);
	}

	/**
	 * Same lookup as the bundle variant, but it starts from a reference already in hand and
	 * searches the application's device list.
	 */
	public static DaldeVioDevice getDeviceForReference(
			final DeviceReference reference) {
		return findDeviceForReference(reference, DaldeVioApplication
				.getInstance().getDevices());
	}

	private static DaldeVioDevice findDeviceForReference(
			final DeviceReference reference,
			final List<DaldeVioDevice> deviceList) {
		DaldeVioDevice device = null;
		if (reference != null && reference.getDeviceType() != null) {
			final DeviceType deviceType = reference.getDeviceType();
			// A type with no case here leaves device null, so the method logs a warning and
			// returns null; supporting another type means adding a case.
			switch (deviceType) {
				case Switch:
					device = new Switch();
					break;
				case Dimmer:
					device = new Dimmer();
					break;
				case AsunSwitch:
					device = new AsunSwitch();
					break;
				case Brel:
					device = new Brel();
					break;
				case Scene:
					device = new Scene();
					break;
				case Somfy:
					device = new Somfy();
					break;
				case EnergyMeter:
					device = new EnergyMeter();
					break;
				case RainMeter:
					device = new RainMeter();
					break;
				case Thermometer:
					device = new Thermometer();
					break;
				case UvMeter:
					device = new UvMeter();
					break;
				case WindMeter:
					device = new WindMeter();
					break;
				case WeatherStation:
					device = new WeatherStation();
					break;
				case Camera:
					device = new Camera();
					break;
				case DimmerSocket:
					device = new DimmerSocket();
					break;
				case Smart2chLedLight:
					device = new Smart2ChLedLight();
					break;
				case Smart5chLedLight:
					device = new Smart5ChLedLight();
					break;
				case EnergyLink:
					device = new EnergyLink();
					break;
				case EnergySocket:
					device = new EnergySocket();
					break;
				case HeatLink:
					device = new HeatLink();
					break;
				case RadiatorValve:
					device = new RadiatorValve();
					break;
				// Sensor needs a sensor type to construct, and Contact is used for the probe
				// whatever kind the referenced sensor is.
				case Sensor:
					device = new Sensor(Sensor.SensorType.Contact);
					break;
				case HueBridge:
					device = new HueBridge();
					break;
				case HueSwitch:
					device = new HueSwitch();
					break;
				case Loxx:
					device = new Loxx();
					break;
				// The Virtual device type maps to VirtualSwitch.
				case Virtual:
					device = new VirtualSwitch();
					break;
				case Remote:
					device = new Remote();
					break;
			}

			// Only the id is set on the probe, so whether a list element matches depends on how
			// equals treats the id and the class.
			if (device != null) {
				device.setId(reference.getDeviceId());
			}
		}

		if (device == null) {
			Log.w("DeviceReferenceHelper", "No matching device type found for reference " + reference);
			return null;
		}

		// A null list and an empty list are reported separately, at error and at warning level.
		if (deviceList == null) {
			Log.e("DeviceReferenceHelper", "No device list provided. Unable to find device matching reference " + reference);
			return null;
		}
		if (deviceList.size() == 0) {
			Log.w("DeviceReferenceHelper", "Empty device list provided. Unable to find device matching reference " + reference);
			return null;
		}
		// Returns the list's own object rather than the probe, which carries only a type and an
		// id.
		for (final DaldeVioDevice deviceInList : deviceList) {
			if (deviceInList.equals(device)) {
				return deviceInList;
			}
		}

		// The probe's toString is logged too, to show what was searched for.
		Log.w("DeviceReferenceHelper", "No device found matching reference " + reference + " (reference device " + device + ")");

		return null;
	}

}
