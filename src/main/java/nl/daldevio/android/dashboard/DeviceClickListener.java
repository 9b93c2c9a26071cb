package nl.daldevio.android.dashboard;

import android.view.View;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Opens what a dashboard tile stands for.
 */
final class DeviceClickListener implements View.OnClickListener {
	final DashboardFragment fragment;
	final DaldeVioDevice device;

	DeviceClickListener(DashboardFragment fragment, DaldeVioDevice device) {
		this.fragment = fragment;
		this.device = device;
	}

	@Override
	public void onClick(View v) {
		// HeatLink tiles go to the HeatLink menu and never set selectedDevice, so they are never
		// highlighted. Other devices are remembered, shown in the details screen, then redrawn.
		if(device.getDeviceType().equals(DeviceType.HeatLink)) {
			((MainActivity)fragment.getActivity()).selectMenuItem(MenuListAdapter.MenuItem2.HeatLink, null);
		} else {
			/* Set currently selected device (used during phone/tablet rotations, so we know which device and details to render) */
			fragment.selectedDevice = new DeviceReference(device);

			/* Present a device details screen */
			DeviceHelper.openDetailsScreen(fragment.getActivity(), device, fragment.getArguments());

			/* Re-render so the selected tile is highlighted */
            fragment.renderDashboard();
        }
	}
}
