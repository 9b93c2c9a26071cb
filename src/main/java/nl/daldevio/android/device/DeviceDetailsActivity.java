/*
 * Runs the View operation and chooses the details fragment in a fixed order. An EnergyLink with a
 * details-type extra gets a reading fragment for Tariff and the EnergyLink detail fragment
 * otherwise. The force flag gets sensor details, and any other device gets the fragment from
 * DeviceHelper. EnergyLink detail views always stay in this activity, even when the layout has a
 * secondary frame.
 */
package nl.daldevio.android.device;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import java.util.List;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.energylink.EnergyLinkDetailFragment;
import nl.daldevio.android.device.energylink.EnergyLinkReadingDetailsFragment;
import nl.daldevio.android.device.sensor.SensorDetailsFragment;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Activity that shows the details fragment of a device.
 */
public class DeviceDetailsActivity extends AbstractDeviceActivity {
	
	/**
	 * Key of a boolean extra; when it is absent, getBoolean reads false and the DeviceHelper
	 * fragment is used.
	 */
	public static String forceSensorDetailsKey="nl.daldevio.android.force_sensordetailsfragment";

	@Override
	public final DeviceEditMode getOperation() {
		return DeviceEditMode.View;
	}

	@Override
	public final Fragment createFragment(DaldeVioDevice device) {
		if(device instanceof EnergyLink && getIntent().hasExtra("nl.daldevio.energylink.details.type")) {
			if(getIntent().getExtras().getSerializable("nl.daldevio.energylink.details.type") == EnergyLink.EnergyLinkDataType.Tariff){
				return new EnergyLinkReadingDetailsFragment();
			} else {
				return new EnergyLinkDetailFragment();
			}
		} else if(getIntent().getExtras().getBoolean(forceSensorDetailsKey)){
			return new SensorDetailsFragment();
		} else{
			return DeviceHelper.createDetailFragment(new DeviceReference(device));
		}
	}

	@Override
	public final boolean shouldIgnoreSecondaryFrame() {
		// The device is looked up again because the base onCreate calls this check without passing
		// in the device it found.
		Bundle bundle = getIntent().getExtras();
		List<DaldeVioDevice> devices = DaldeVioApplication.getInstance().getDevices();
		
		DaldeVioDevice device = DeviceReferenceHelper.getDeviceFromBundle(bundle, devices);
		
		if(device instanceof EnergyLink && getIntent().hasExtra("nl.daldevio.energylink.details.type")) {
			return true;
		} else{
			return false;
		}
	}

	

}
