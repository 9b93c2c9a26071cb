/*
 * Supplies the thermometer's temperature and humidity threshold choices. Each has its own
 * above/below events, value list and default. The default is 0 in both cases, which means 0.0 °C
 * and 0 %.
 */
package nl.daldevio.android.notification.configure.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.notification.configure.event.base.ConfigOption;
import nl.daldevio.android.notification.configure.event.base.ValueEventProvider;
import nl.daldevio.android.notification.configure.event.base.ValueOption;
import nl.daldevio.library.notification.NotificationEvent;

public final class ThermometerProvider extends ValueEventProvider {

	private DaldeVioApplication application = DaldeVioApplication.getInstance();

	public ThermometerProvider(Context context) {
		super(context);
	}

	@Override
	protected final List<ConfigOption> getOptions() {
		List<ConfigOption> options = new ArrayList<ConfigOption>();

		// The strings are looked up on the application singleton directly, which is the same
		// instance the unused field holds.
		options.add(new ConfigOption(DaldeVioApplication.getInstance().getString(R.string.temperature), DaldeVioApplication.getInstance().getString(R.string.the_temperature), new ThresholdMap(NotificationEvent.TemperatureAbove, NotificationEvent.TemperatureBelow), ThermometerProvider.buildTemperatureOptions(), 0));
		options.add(new ConfigOption(DaldeVioApplication.getInstance().getString(R.string.humidity), DaldeVioApplication.getInstance().getString(R.string.the_humidity_percentage), new ThresholdMap(NotificationEvent.HumidityAbove, NotificationEvent.HumidityBelow), ThermometerProvider.buildHumidityOptions(), 0));
		return options;
	}

	private static List<ValueOption> buildTemperatureOptions() {
		List<ValueOption> values = new ArrayList<ValueOption>();

		// Produces 251 entries. Adding 0.5 is exact in binary, so i lands on every half degree.
		// The value is tenths, so -12.5 °C is stored as -125, while the in-value keeps the
		// degrees.
		for (double i = -50.0; i <= 75.0; i += 0.5) {
			values.add(new ValueOption(formatValue(i) + " °C", (int) Math.round(i * 10), i));
		}

		return values;
	}

	private static List<ValueOption> buildHumidityOptions() {
		List<ValueOption> values = new ArrayList<ValueOption>();

		// Produces 101 entries, from 0 to 100 percent. The value and the in-value are both the
		// plain percentage.
		for (int i = 0; i <= 100; i++) {
			values.add(new ValueOption(i + "%", i, i));
		}

		return values;
	}
}
