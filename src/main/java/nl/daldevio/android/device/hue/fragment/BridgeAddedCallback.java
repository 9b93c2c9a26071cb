/*
 * Finishes adding a new bridge once AddHueBridgeTask closes with a HueBridge. It registers the
 * bridge in the application's device list, invalidates DeviceList and broadcasts STATUS_UPDATED.
 * It then opens HueBridgeEditFragment in DeviceEditActivity with a reference to the new bridge and
 * the add fragment's arguments. The fragment and its log tag are reached through the
 * AddUserCallback this callback was created with.
 */
package nl.daldevio.android.device.hue.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.task.DismissCallback;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.library.hue.HueBridge;

final class BridgeAddedCallback implements DismissCallback {
	final AddUserCallback addUserCallback;

	BridgeAddedCallback(AddUserCallback addUserCallback) {
		super();
		this.addUserCallback = addUserCallback;
	}

	@Override
	public void onDismissed(Object data) {
		HueBridge bridge = (HueBridge) data;
		// A null result ends the flow: nothing is registered and no screen is opened.
		if (bridge != null) {
			DaldeVioApplication app = DaldeVioApplication.getInstance();

			Log.d(addUserCallback.fragment.logTag,
					"Added new device: " + bridge);
			app.getDevices().add(bridge);
			DeviceList.getInstance().invalidate();
			app.sendBroadcast(new Intent(
					"nl.daldevio.android.STATUS_UPDATED"));
			
			//Launch edit here with created device:
			Bundle options = new Bundle();
	        options.putParcelable("nl.daldevio.device", new DeviceReference(bridge));
	        options.putSerializable("nl.daldevio.device.deviceType", bridge.getDeviceType());
	        options.putAll(addUserCallback.fragment.getArguments());
	       Fragment editFragment = new HueBridgeEditFragment();
	       editFragment.setArguments(options);
	       DeviceHelper.openFragmentInActivity(addUserCallback.fragment.getActivity(), editFragment, DeviceEditActivity.class);
		}
	}

}
