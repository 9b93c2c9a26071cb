/*
 * Handles the updated HueBridge that EditHueBridgeTask returns, whether the address came from
 * automatic discovery or was entered by hand in refind mode. When a bridge comes back, it logs the
 * bridge's id and address and opens HueBridgeEditFragment in DeviceEditActivity. The new screen
 * gets a reference to the bridge, its device type and the add fragment's arguments; a null result
 * does nothing.
 */
package nl.daldevio.android.device.hue.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;

import nl.daldevio.android.task.DismissCallback;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.library.hue.HueBridge;

final class BridgeResultCallback implements DismissCallback {

	BridgeResultCallback(HueBridgeAddFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final HueBridgeAddFragment fragment;

	@Override
	public void onDismissed(Object data) {
		HueBridge hueBridge = (HueBridge) data;
		if (hueBridge != null) {
			Log.d(fragment.logTag,
					"result: " + hueBridge.getId() + " " + hueBridge.getIp());
			// open edit:
			// Launch edit here with created device:
			Bundle options = new Bundle();
			options.putParcelable("nl.daldevio.device",
					new DeviceReference(hueBridge));
			options.putSerializable("nl.daldevio.device.deviceType",
					hueBridge.getDeviceType());
			options.putAll(fragment.getArguments());
			Fragment editFragment = new HueBridgeEditFragment();
			editFragment.setArguments(options);
			DeviceHelper.openFragmentInActivity(fragment.getActivity(),
					editFragment, DeviceEditActivity.class);
		}

	}

}
