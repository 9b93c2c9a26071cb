/*
 * Stores the type chosen on the dashboard in the fragment's filter field and refreshes its
 * adapter, so the device list re-filters.
 */
package nl.daldevio.android.device.dashboard;

import nl.daldevio.android.device.sensor.SelectionListener;

final class DeviceSelectListener implements SelectionListener {
	final AwarenessFragment fragment;

	DeviceSelectListener(AwarenessFragment f) {
		fragment = f;
	}

	@Override
	public final void onItemSelected(Object item) {
		fragment.deviceType = item;
		fragment.adapter.refresh();
	}
}
