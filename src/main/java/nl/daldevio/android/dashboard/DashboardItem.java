/*
 * Holds the device type, name, formatted value and device for one dashboard tile. A null name
 * marks a placeholder and a null value marks a device without data. The static formatters turn the
 * MIN_VALUE sentinels into null and format everything else in German style.
 */
package nl.daldevio.android.dashboard;

import java.text.NumberFormat;
import java.util.Locale;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class DashboardItem {

	private DeviceType deviceType;
	private String name;
	private String value;
	private DaldeVioDevice device;

	public DashboardItem() {
	}

	public DashboardItem(DeviceType deviceType, String name, String value, DaldeVioDevice device) {
		this.deviceType = deviceType;
		this.name = name;
		this.value = value;
		this.device = device;
	}

	public static String formatInt(final int val) {
		if (val == Integer.MIN_VALUE) {
			return null;
		}
		return Integer.toString(val);
	}

	public static String formatDouble(final double val, final int decimals) {
		if (val == Double.MIN_VALUE) {
			return null;
		}
		//format as 0,x
		NumberFormat formatter = NumberFormat.getInstance(Locale.GERMAN);
		if (decimals>0) {
			formatter.setMinimumFractionDigits(decimals);
		}
		return formatter.format(val);
	}

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}

	public final DaldeVioDevice getDevice() {
		return device;
	}

	public final DeviceType getDeviceType() {
		return deviceType;
	}

}
