/*
 * Handles a long press on a dashboard device. It acts only when the activity holds the device list
 * fragment. In that case it records the device as the fragment's selection, may open the device's
 * details screen, re-renders the dashboard and starts the list's action mode for the device.
 */
package nl.daldevio.android.dashboard;

import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.MainDeviceListFragment;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

final class DeviceLongClickListener implements View.OnLongClickListener {

	final DashboardFragment fragment;
	final DaldeVioDevice device;
	
	DeviceLongClickListener(final DashboardFragment fragment, final DaldeVioDevice device) {
		this.fragment = fragment;
		this.device = device;
	}
	

	@Override
	public boolean onLongClick(final View v) {
		//Only act when the device list fragment is present
    	MainDeviceListFragment deviceListFragment = (MainDeviceListFragment) fragment.getActivity()
 				.getSupportFragmentManager().findFragmentById(R.id.device_list); 
    	
    	if(deviceListFragment != null) {
    		fragment.selectedDevice = new DeviceReference(device);        
	        
	        // Details open only in a layout with a secondary frame, and never for HeatLink
	        // devices.
	        if(fragment.hasSecondaryFrame() && !device.getDeviceType().equals(DeviceType.HeatLink)) {
	        	DeviceHelper.openDetailsScreen(fragment.getActivity(), device, fragment.getArguments());
	        }
	        
        	// selectedDevice is assigned above, so the re-render and the action mode both run
        	// after the fragment's selection has changed.
        	fragment.renderDashboard();
        	deviceListFragment.startDeviceActionMode(device);
    	}
        
    	// Returning true consumes the long press even when no list fragment was found, so no
    	// ordinary click follows it.
    	return true;
	}

}
