/*
 * Opens the Hue add screen in refind mode for the bridge shown in HueBridgeEditFragment, so the
 * user can locate the same bridge again. It copies the edit fragment's arguments, adds a reference
 * to the bridge, its device type and the refind flag, and hands the new HueBridgeAddFragment to
 * DeviceAddActivity.
 */
package nl.daldevio.android.device.hue.fragment;

import android.os.Bundle;
import androidx.preference.Preference;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceAddActivity;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.hue.HueRefind;

final class AddBridgeClickListener implements
		Preference.OnPreferenceClickListener {
	final HueBridgeEditFragment editFragment;

	AddBridgeClickListener(HueBridgeEditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		HueBridgeAddFragment addFragment = new HueBridgeAddFragment();

		Bundle options = new Bundle();
		DeviceReference device = new DeviceReference(editFragment.bridge);
		// The edit fragment's arguments are copied first, so the device, type and refind keys put
		// below replace any entries with the same names.
		options.putAll(editFragment.getArguments());
		options.putParcelable("nl.daldevio.device", device);
		options.putSerializable("nl.daldevio.device.deviceType", editFragment.bridge.getDeviceType());
		// HueBridgeAddFragment reads this flag in onActivityCreated to enter edit mode and load
		// the bridge from the reference above.
		options.putBoolean(HueRefind.REFIND_KEY, true);

		addFragment.setArguments(options);
		
		//launch add activity here
		DeviceHelper.openFragmentInActivity(editFragment.getActivity(), addFragment, DeviceAddActivity.class);
		

		return false;
	}
}
