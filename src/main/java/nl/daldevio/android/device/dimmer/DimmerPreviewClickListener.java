/*
 * Handles clicks on DimmerAddFragment's preview row. The on and off buttons send a test switch
 * command for the form's current address, and any other view opens DimmerPopupActivity in preview
 * mode.
 */
package nl.daldevio.android.device.dimmer;

import android.content.Intent;
import android.view.View;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.io.request.device.swtch.SwitchSendRequest;

final class DimmerPreviewClickListener implements View.OnClickListener {
    final DimmerAddFragment fragment;


    DimmerPreviewClickListener(DimmerAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == this.fragment.testPreference.viewHolder.switchOn.getId() || v.getId() == this.fragment.testPreference.viewHolder.switchOff.getId()) {
            // The last argument is true only when the on button was clicked.
            SwitchSendRequest request = new SwitchSendRequest(this.fragment.app.getConnectionInfo(), DimmerAddFragment.dimmer, this.fragment.getParcel().getAddress(), v == this.fragment.testPreference.viewHolder.switchOn);
            DeviceHelper.executeRequest(this.fragment, request, true);
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), DimmerPopupActivity.class);
            String[] strings = {DimmerAddFragment.dimmer.getName(), this.fragment.parcel.getAddress()};
            intent.putExtra(DimmerPopupActivity.EXTRA_PREVIEW, strings);
            // Request code 49; DimmerAddFragment.onActivityResult recognises the returned level by
            // its extra, not by this code.
            this.fragment.startActivityForResult(intent, 49);
        }
    }
}
