/*
 * Runs the Edit operation and shows the edit fragment that DeviceHelper builds from a reference to
 * the device; all flow, state handling and navigation come from AbstractDeviceActivity.
 */
package nl.daldevio.android.device;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Activity that shows the edit fragment of a device.
 */
public class DeviceEditActivity extends AbstractDeviceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public final DeviceEditMode getOperation() {
		return DeviceEditMode.Edit;
	}

	@Override
	public final Fragment createFragment(DaldeVioDevice device) {
		return DeviceHelper.createEditFragment(new DeviceReference(device));
	}

}
