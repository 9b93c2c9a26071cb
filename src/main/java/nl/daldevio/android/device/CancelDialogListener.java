package nl.daldevio.android.device;

import android.content.DialogInterface;

/**
 * Click listener for cancel button in the device remove dialog.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final DeviceListFragment.DeviceActionModeCallback callback;

    /**
     * Creates a new CancelDialogListener.
     *
     * @param callback Callback that create this listener.
     */
    CancelDialogListener(DeviceListFragment.DeviceActionModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancelling closes only the confirm dialog. The action mode stays open, so the user can
        // still pick another action for the same device.
        dialog.cancel();
    }
}
