package nl.daldevio.android.device.hue.fragment;

import nl.daldevio.library.io.response.huebridge.HueBridgeUserDataResponse;

import nl.daldevio.android.task.ResultCallback;

final class UserDataCallback implements ResultCallback {
    final HueBridgeEditFragment fragment;

    UserDataCallback(HueBridgeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object obj) {
        HueBridgeUserDataResponse bridgeUserDataResponse = (HueBridgeUserDataResponse) obj;
        if (bridgeUserDataResponse != null && fragment.getActivity() != null) {
            HueBridgeEditFragment.setBridgeBulbs(fragment, bridgeUserDataResponse.getBulbs());
            HueBridgeEditFragment.clearSyncState(fragment);
            fragment.updateSaveMenu();
        }
    }
}
