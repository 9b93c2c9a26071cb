/*
 * Offers a single rainfall threshold choice whose selectable amounts run upward from 0 mm in 0.7
 * mm steps.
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
import nl.daldevio.android.util.ScreenUtils;
import nl.daldevio.library.notification.NotificationEvent;

public final class RainProvider extends ValueEventProvider {
	private DaldeVioApplication application = DaldeVioApplication.getInstance();

	public RainProvider(Context context) {
		super(context);
	}

	@Override
	protected final List<ConfigOption> getOptions() {
		List<ConfigOption> options = new ArrayList<ConfigOption>();

		// Values are rounded tenths of a millimetre, so the default 105 picks the fifteenth step:
		// 15 × 0.7 = 10.5 mm.
		options.add(new ConfigOption(application.getString(R.string.rainfall), application.getString(R.string.the_rainfall), new ThresholdMap(NotificationEvent.RainfallAbove, NotificationEvent.RainfallBelow), buildRainOptions(), 105));
		return options;
	}

	private static List<ValueOption> buildRainOptions() {
		List<ValueOption> values = new ArrayList<ValueOption>();

		// The loop adds 0.7 repeatedly in floating point, so it stops after about 99.4 mm, because
		// the next step, 100.1, exceeds the bound. Rounding i × 10 absorbs accumulation error such
		// as 10.4999… becoming 105. The in-value is whatever ScreenUtils.convertRainfall returns
		// for the millimetre amount.
		for (double i = 0; i <= 100.0; i += 0.7) {
			values.add(new ValueOption(formatValue(i) + " mm", (int) Math.round(i * 10), ScreenUtils.convertRainfall(i)));
		}

		return values;
	}
}
