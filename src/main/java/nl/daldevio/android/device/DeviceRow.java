/*
 * Presents one device as a basic list row with the row_icon layout, using the device name as title
 * and an empty subtitle, and exposes the device through DeviceHolder.
 */
package nl.daldevio.android.device;

import nl.daldevio.android.R;
import nl.daldevio.android.list.rows2.BasicRow;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class DeviceRow extends BasicRow implements DeviceHolder {

	private DaldeVioDevice device;

	public DeviceRow(final DaldeVioDevice device) {
		this.device = device;
	}

	@Override
	public DaldeVioDevice getDevice() {
		return device;
	}

	@Override
	public String getTitle() {
		return device.getName();
	}

	@Override
	public CharSequence getSubtitle() {
		return "";
	}

	@Override
	public int getPosition() {
		// getPosition here returns the icon id that DeviceHelper computes for this device.
		return DeviceHelper.getDeviceListIconId(device);
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_icon;
	}

}
