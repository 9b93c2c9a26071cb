/*
 * Supplies the energy meter's two threshold choices: current power and today's consumption. Each
 * choice pairs an above event and a below event with a fixed list of selectable values and a
 * default. The value-provider base class turns these into the event-type and value preferences.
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

public final class EnergyProvider extends ValueEventProvider {

	private DaldeVioApplication application = DaldeVioApplication.getInstance();

	public EnergyProvider(Context context) {
		super(context);
	}

	@Override
	protected final List<ConfigOption> getOptions() {
		List<ConfigOption> options = new ArrayList<ConfigOption>();

		// The default 1000 is matched against each ValueOption's value, so it selects the "1000
		// Watt" entry.
		options.add(new ConfigOption(application.getString(R.string.current_usage), application.getString(R.string.the_current_energy_usage), new ThresholdMap(NotificationEvent.EnergyCurrentAbove, NotificationEvent.EnergyCurrentBelow), EnergyProvider.buildWattOptions(), 1000));
		// kWh entries store tenths as their value, so the default 50 selects the "5 kWh" entry.
		options.add(new ConfigOption(application.getString(R.string.today_s_usage), application.getString(R.string.today_s_energy_usage), new ThresholdMap(NotificationEvent.EnergyTodayAbove, NotificationEvent.EnergyTodayBelow), EnergyProvider.buildKwhOptions(), 50));

		return options;
	}

	/**
	 * Produces 34 entries in three step sizes: 0–450 in steps of 50 (10 entries), 500–900 in steps
	 * of 100 (5 entries) and 1000–10000 in steps of 500 (19 entries). For each entry, the stored
	 * value and the in-value both equal the watt count.
	 */
	private static List<ValueOption> buildWattOptions() {
		List<ValueOption> values = new ArrayList<ValueOption>();

		for (int i = 0; i < 500; i += 50) {
			values.add(new ValueOption(i + " Watt", i, i));
		}
		for (int i = 500; i < 1000; i += 100) {
			values.add(new ValueOption(i + " Watt", i, i));
		}
		for (int i = 1000; i <= 10000; i += 500) {
			values.add(new ValueOption(i + " Watt", i, i));
		}

		return values;
	}

	private static List<ValueOption> buildKwhOptions() {
		List<ValueOption> values = new ArrayList<ValueOption>();

		for (int i = 0; i < 20; i++) {
			// The stored value is in tenths of a kWh, while the in-value stays in kWh: 7 kWh gives
			// value 70 and in-value 7. Steps of 1 up to 19 are followed by steps of 5 from 20 to
			// 50.
			values.add(new ValueOption(i + " kWh", i * 10, i));
		}
		for (int i = 20; i <= 50; i += 5) {
			values.add(new ValueOption(i + " kWh", i * 10, i));
		}

		return values;
	}


}
