/*
 * Wraps a RainMeter as a list row: the name is the title, the rainfall in millimetres is the
 * subtitle, and a rain-meter drawable is returned from getPosition.
 */
package nl.daldevio.android.device.rain;

import java.text.NumberFormat;
import java.util.Locale;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.device.dashboard.MeterRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class RainMeterItem extends MeterRow implements DeviceHolder {
	
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	/**
	 * A typed reference, kept so the getters can read rain values without casting the base class's
	 * meter.
	 */
	private RainMeter meter2;

	public RainMeterItem(final RainMeter meter) {
		super(meter);
		meter2 = meter;
	}
	
	@Override
	public final String getTitle() {
		return meter2.getName();
	}
	
	@Override
	public final CharSequence getSubtitle() {
		if(meter2.getMillimeters() == Double.MIN_VALUE) {
			return SubTextFormatter.formatSubtitle(application.getString(R.string.no_data));
		}
		// The German locale uses a comma as the decimal separator, and at least one fraction digit
		// is always shown. For example, 5.0 gives "5,0 mm" and 12.25 gives "12,25 mm".
		NumberFormat format = NumberFormat.getInstance(Locale.GERMAN);
		format.setMinimumFractionDigits(1);
		return SubTextFormatter.formatTitled(format.format(meter2.getMillimeters()), " mm");
	}

	@Override
	public final int getPosition() {
		return R.drawable.ic_list_rainmeter;
	}

	@Override
	public final DaldeVioDevice getDevice() {
		return super.getMeter();
	}
}
