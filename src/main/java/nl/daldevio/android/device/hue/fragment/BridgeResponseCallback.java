/*
 * In refind mode, once SearchHueBridgeTask answers for the entered address, sends an edit request.
 * The request keeps the stored bridge's id, name and username but replaces its address with the
 * fragment's ipAddress, and BridgeResultCallback then opens the edit screen.
 */
package nl.daldevio.android.device.hue.fragment;

import nl.daldevio.android.task.DismissCallback;
import nl.daldevio.android.device.hue.task.EditHueBridgeTask;
import nl.daldevio.library.io.request.device.huebridge.HueBridgeEditRequest;
import nl.daldevio.library.io.response.huebridge.HueBridgeResponse;

final class BridgeResponseCallback implements DismissCallback {
    BridgeResponseCallback(HueBridgeAddFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final HueBridgeAddFragment fragment;
    @Override
    public void onDismissed(Object data) {

        HueBridgeResponse resp = (HueBridgeResponse) data;
        if (resp != null) {
            // Relies on fragment.bridge being set, which happens only in edit mode; submit creates
            // this callback only in its editMode branch.
            HueBridgeEditRequest bridgeEdit = new HueBridgeEditRequest(fragment.application.getConnectionInfo(), fragment.bridge, fragment.bridge.getId(), fragment.bridge.getName(), fragment.bridge.getUsername(), fragment.ipAddress);

            if (fragment.getActivity() != null) {
                EditHueBridgeTask task  = new EditHueBridgeTask(fragment.getActivity(), new BridgeResultCallback(fragment), bridgeEdit);
                task.show();
            }
        }
    }
}
