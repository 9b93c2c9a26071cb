/*
 * Dialog button handler that cancels the dialog it belongs to. Cancelling runs that dialog's
 * cancel listener, if one is set, before the dialog is dismissed.
 */
package nl.daldevio.android.device.hue.fragment;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final HueBridgeEditFragment fragment;

    CancelClickListener(HueBridgeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
