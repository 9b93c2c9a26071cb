/*
 * Supplies the wind meter's three threshold choices: wind speed, gust and wind chill. Speed and
 * gust share one value scale, and wind chill uses a half-degree temperature scale. Each choice is
 * handed to the base class with its own above/below events.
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

public final class WindProvider extends ValueEventProvider {
	private DaldeVioApplication application = DaldeVioApplication.getInstance();

	public WindProvider(Context context) {
		super(context);
	}

	@Override
	protected final List<ConfigOption> getOptions() {
		List<ConfigOption> options = new ArrayList<ConfigOption>();

		options.add(new ConfigOption(application.getString(R.string.wind_speed), application.getString(R.string.the_wind_speed), new ThresholdMap(NotificationEvent.WindSpeedAbove, NotificationEvent.WindSpeedBelow), WindProvider.buildWindSpeedOptions(), 1));
		// Each call to buildWindSpeedOptions returns a new list, so speed and gust do not share
		// one list instance.
		options.add(new ConfigOption(application.getString(R.string.gust), application.getString(R.string.the_gust), new ThresholdMap(NotificationEvent.WindGustAbove, NotificationEvent.WindGustBelow), WindProvider.buildWindSpeedOptions(), 1));
		options.add(new ConfigOption(application.getString(R.string.wind_chill), application.getString(R.string.the_wind_chill), new ThresholdMap(NotificationEvent.WindChillAbove, NotificationEvent.WindChillBelow), WindProvider.buildWindChillOptions(), 1));

		return options;
	}

	private static List<ValueOption> buildWindSpeedOptions() {
		List<ValueOption> values = new ArrayList<ValueOption>();

		for (int i = 0; i <= 35; i++) {
			// Produces 36 entries from 0 to 35 m/s. The value is tenths, so 12 m/s is stored as
			// 120 with in-value 12.
			values.add(new ValueOption(i + " m/s", i * 10, i));
		}

		return values;
	}

	private static List<ValueOption> buildWindChillOptions() {
		List<ValueOption> values = new ArrayList<ValueOption>();

		for (double i = -50.0; i <= 50.0; i += 0.5) {
			// Produces 201 half-degree steps from -50 to 50 °C, encoded like the thermometer
			// scale: -7.5 °C gives value -75 and in-value -7.5.
			values.add(new ValueOption(formatValue(i) + " °C", (int) Math.round(i * 10), i));
		}

		return values;
	}
}
