/*
 * Offers a single UV-index threshold choice covering whole index values from 0 to 11.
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

public final class UvProvider extends ValueEventProvider {

	private DaldeVioApplication application = DaldeVioApplication.getInstance();

	public UvProvider(Context context) {
		super(context);
	}

	@Override
	protected final List<ConfigOption> getOptions() {
		List<ConfigOption> options = new ArrayList<ConfigOption>();

		// Values are stored as tenths, so the default 70 selects "7 UVI".
		options.add(new ConfigOption(application.getString(R.string.uv_index), application.getString(R.string.the_uv_index), new ThresholdMap(NotificationEvent.UVIAbove, NotificationEvent.UVIBelow), UvProvider.buildUviOptions(), 70));
		return options;
	}

	private static List<ValueOption> buildUviOptions() {
		List<ValueOption> values = new ArrayList<ValueOption>();

		for (int i = 0; i <= 11; i++) {
			// i * 10 is already an int. Math.round widens it to float and gives the same number
			// back, so 3 UVI becomes value 30 with in-value 3.
			values.add(new ValueOption(i + " UVI", Math.round(i * 10), i));
		}

		return values;
	}
}
