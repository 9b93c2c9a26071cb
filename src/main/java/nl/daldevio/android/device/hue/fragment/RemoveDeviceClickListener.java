/*
 * Confirm button of a remove-device dialog. It closes the dialog, starts removing the given device
 * through the shared helper with the fragment as receiver, and then shows a progress message that
 * names the device.
 */
package nl.daldevio.android.device.hue.fragment;

import android.content.DialogInterface;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.device.generic.DaldeVioDevice;

final class RemoveDeviceClickListener implements DialogInterface.OnClickListener {
    final DaldeVioDevice device;
    final HueBridgeEditFragment fragment;

    RemoveDeviceClickListener(HueBridgeEditFragment fragment, DaldeVioDevice device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        DeviceHelper.removeDevice(fragment, device);
        // getActivity() is dereferenced here, so this must run while the fragment is still
        // attached to an activity.
        fragment.showProgress(fragment.getActivity().getString(R.string.removing_device, device.getName()), fragment.getActivity().getString(R.string.please_wait));
    }
}
