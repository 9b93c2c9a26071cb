/*
 * Receives the bridge user data result and redraws the bulbs from it. It then clears the changed
 * flag so the save menu shows an unmodified state.
 */
package nl.daldevio.android.device.hue.fragment;

import nl.daldevio.library.io.response.huebridge.HueBridgeUserDataResponse;

import nl.daldevio.android.task.ResultCallback;

final class UserDataCallback implements ResultCallback {
    final HueBridgeEditFragment fragment;

    UserDataCallback(HueBridgeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        HueBridgeUserDataResponse bridgeUserDataResponse = (HueBridgeUserDataResponse) obj;
        // A null result or a fragment with no activity leaves the screen untouched.
        if (bridgeUserDataResponse != null && fragment.getActivity() != null) {
            fragment.showBulbs(bridgeUserDataResponse.getBulbs());
            fragment.changed = false;
            fragment.updateSaveMenu();
        }
    }
}
