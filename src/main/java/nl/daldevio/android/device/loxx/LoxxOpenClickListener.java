/*
 * Dialog button listener that toggles the held lock through DeviceHelper and reports the result to
 * the held callback. Which button was pressed is ignored.
 */
package nl.daldevio.android.device.loxx;

import android.content.DialogInterface;

import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.device.Loxx;

final class LoxxOpenClickListener implements DialogInterface.OnClickListener {
	final DeviceActionListener	callback;
	final Loxx					loxx;

	LoxxOpenClickListener(final DeviceActionListener callback, final Loxx loxx) {
		this.callback = callback;
		this.loxx = loxx;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int i) {
		DeviceHelper.toggleDevice(this.callback, this.loxx, null, null);
	}
}
