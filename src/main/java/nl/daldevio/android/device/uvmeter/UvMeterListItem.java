/*
 * Presents a UV meter as a list row. The title is the meter's name, and the subtitle is its
 * current UV index or a no-data text when no reading exists.
 */
package nl.daldevio.android.device.uvmeter;

import java.text.NumberFormat;
import java.util.Locale;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.device.dashboard.MeterRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class UvMeterListItem extends MeterRow implements DeviceHolder {
	
	private UvMeter uvMeter;
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	
	public UvMeterListItem(UvMeter meter) {
		super(meter);
		
		uvMeter = meter;
	}
	
	@Override
	public String getTitle() {
		return uvMeter.getName();
	}
	
	@Override
	public CharSequence getSubtitle() {
		// Value
		if (uvMeter.getUvIndex() == Double.MIN_VALUE) {
			// Double.MIN_VALUE marks that no UV index has been read.
			return SubTextFormatter.formatSubtitle(application.getString(R.string.no_data));
		} else {
			// NumberFormat for the German locale uses a comma as the decimal separator and keeps
			// at most three fraction digits. So 3.25 becomes "3,25" before " UVI" is appended.
			final String value = NumberFormat.getInstance(Locale.GERMAN).format(uvMeter.getUvIndex());
			return SubTextFormatter.formatTitled(value, " UVI");
		}
	}
	
	/**
	 * Returns the drawable resource used as this row's icon.
	 */
	@Override
	public int getPosition() {
		return R.drawable.ic_list_uvmeter;
	}
	
	@Override
	public DaldeVioDevice getDevice() {
		return super.getMeter();
	}
}
