/*
 * Continues the add flow after AddHueUserTask closes. Only a non-null response with status -1 goes
 * on: it starts AddHueBridgeTask named "Hue Bridge" with the generated username and the fragment's
 * current ipAddress, and BridgeAddedCallback handles the result.
 */
package nl.daldevio.android.device.hue.fragment;

import nl.daldevio.android.task.DismissCallback;
import nl.daldevio.android.device.hue.task.AddHueBridgeTask;
import nl.daldevio.library.io.response.huebridge.HueBridgeAddUserResponse;

final class AddUserCallback implements DismissCallback {
	AddUserCallback(HueBridgeAddFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final HueBridgeAddFragment fragment;
	@SuppressWarnings("unchecked")
	@Override
	public void onDismissed(Object data) {
		HueBridgeAddUserResponse resp = (HueBridgeAddUserResponse) data;
		if (resp != null && resp.getStatus() == -1) {

            // Skipped when the fragment is no longer attached, because the task needs an activity.
            if (fragment.getActivity() != null) {
                AddHueBridgeTask addBridge = new AddHueBridgeTask(fragment.getActivity(),
                        "Hue Bridge", resp.getGeneratedUsername(),
                        fragment.ipAddress, new BridgeAddedCallback(this));

                addBridge.show();
            }
		}

	}
}
