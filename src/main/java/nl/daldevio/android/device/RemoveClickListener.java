/*
 * Handles the positive button of the removal confirmation: it closes the dialog, starts removing
 * the captured device through DeviceHelper with the fragment, then shows a blocking progress
 * dialog that names the device. The fragment's action-result handling hides that dialog again.
 */
package nl.daldevio.android.device;

import android.content.DialogInterface;

import nl.daldevio.android.R;
import nl.daldevio.library.device.generic.DaldeVioDevice;

final class RemoveClickListener implements DialogInterface.OnClickListener {

    final AbstractDeviceEditFragment fragment;
    final DaldeVioDevice           device;

    RemoveClickListener(final AbstractDeviceEditFragment f, final DaldeVioDevice d) {
        fragment = f;
        device = d;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        DeviceHelper.removeDevice(fragment, device);

        fragment.showProgress(fragment.getActivity().getString(R.string.removing_device, device.getName()),
                              fragment.getActivity().getString(R.string.please_wait));
    }
}
