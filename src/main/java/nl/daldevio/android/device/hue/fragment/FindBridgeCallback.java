/*
 * Receives the result of automatic bridge discovery and stores the found internal IP address on
 * the add fragment. In refind mode it sends an edit request at once to update the stored bridge's
 * address, and BridgeResultCallback handles the answer. Otherwise it refreshes the serial and
 * starts AddHueUserTask against the found address, and the result goes to AddUserCallback.
 */
package nl.daldevio.android.device.hue.fragment;

import android.util.Log;

import nl.daldevio.android.task.DismissCallback;
import nl.daldevio.android.device.hue.task.AddHueUserTask;
import nl.daldevio.android.device.hue.task.EditHueBridgeTask;
import nl.daldevio.library.io.request.device.huebridge.HueBridgeEditRequest;
import nl.daldevio.library.io.response.huebridge.FindHueBridgeResponse;

final class FindBridgeCallback implements DismissCallback {


	FindBridgeCallback(FindBridgeClickListener listener) {
		super();
		this.listener = listener;
	}



	final FindBridgeClickListener listener;
	@SuppressWarnings("unchecked")
	@Override
	public void onDismissed(Object data) {
		FindHueBridgeResponse resp = (FindHueBridgeResponse) data;

		Log.d(listener.fragment.logTag, "FindHueBridgeResponse: " + resp);

		// A null response leaves ipAddress untouched and starts no further task.
		if (resp != null) {
			listener.fragment.ipAddress = resp.getInternalipaddress();

			if (listener.fragment.editMode) {
				// Unlike submit, this path skips SearchHueBridgeTask and edits with the discovered
				// address directly.
				HueBridgeEditRequest bridgeEdit = new HueBridgeEditRequest(
						listener.fragment.application.getConnectionInfo(),
						listener.fragment.bridge, listener.fragment.bridge.getId(),
						listener.fragment.bridge.getName(),
						listener.fragment.bridge.getUsername(),
						listener.fragment.ipAddress);

                if (listener.fragment.getActivity() != null) {
                    EditHueBridgeTask task = new EditHueBridgeTask(
                            listener.fragment.getActivity(),
                            new BridgeResultCallback(listener.fragment), bridgeEdit);
                    task.show();
                }
			} else {
				//initiate bridge auth:
				listener.fragment.serial = HueBridgeAddFragment.getSerialNumber();
				// Uses the task's default timeout, whereas submit calls setLongTimeout for an
				// address entered by hand.
				AddHueUserTask task = new AddHueUserTask(listener.fragment.getActivity(), resp.getInternalipaddress(), listener.fragment.serial, listener.fragment.createAddUserCallback());
				task.show();
			}
		}
	}
}
