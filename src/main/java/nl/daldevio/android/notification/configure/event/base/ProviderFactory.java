/*
 * Chooses the event provider for a device type: thermometer, energy, wind, rain or UV.
 */
package nl.daldevio.android.notification.configure.event.base;

import android.content.Context;

import nl.daldevio.android.notification.configure.event.EnergyProvider;
import nl.daldevio.android.notification.configure.event.RainProvider;
import nl.daldevio.android.notification.configure.event.ThermometerProvider;
import nl.daldevio.android.notification.configure.event.UvProvider;
import nl.daldevio.android.notification.configure.event.WindProvider;
import nl.daldevio.library.device.DeviceType;

public final class ProviderFactory {
	public static EventProvider createProvider(Context context, DeviceType deviceType) {
		switch (deviceType) {
			case Thermometer:
				return new ThermometerProvider(context);
			case EnergyMeter:
				return new EnergyProvider(context);
			case WindMeter:
				return new WindProvider(context);
			case RainMeter:
				return new RainProvider(context);
			case UvMeter:
				return new UvProvider(context);
			default:
				// Any other device type yields null, so callers must handle a missing provider.
				return null;
		}
	}
}
