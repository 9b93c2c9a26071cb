/*
 * Wraps a Thermometer as a list row: the name is the title, the temperature and humidity form the
 * subtitle, and a thermometer drawable is returned from getPosition.
 */
package nl.daldevio.android.device.thermometer;

import java.text.NumberFormat;
import java.util.Locale;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.device.dashboard.MeterRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class ThermometerItem extends MeterRow implements DeviceHolder {
	
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	private Thermometer thermometer;

	public ThermometerItem(final Thermometer mThermometer) {
		super(mThermometer);
		this.thermometer = mThermometer;
	}
	
	@Override
	public final String getTitle() {
		return thermometer.getName();
	}
	
	@Override
	public final CharSequence getSubtitle() {
		// If either the temperature or the humidity is missing, the row shows no data, so both
		// values must be present.
		if(thermometer.getTemperature() == Double.MIN_VALUE || thermometer.getHumidity() == Double.MIN_VALUE) {
			return SubTextFormatter.formatSubtitle(application.getString(R.string.no_data));
		}
		// The German locale gives a comma decimal with no forced fraction digits, so 21.5 shows
		// "21,5" and 21.0 shows "21". The humidity is appended by plain string concatenation,
		// without this format.
		NumberFormat format = NumberFormat.getInstance(Locale.GERMAN);
		return SubTextFormatter.formatTitled(format.format(thermometer.getTemperature()), " °C " + thermometer.getHumidity() + "%");
	}

	@Override
	public final int getPosition() {
		return R.drawable.ic_list_thermometer;
	}

	@Override
	public final DaldeVioDevice getDevice() {
		return super.getMeter();
	}
}
