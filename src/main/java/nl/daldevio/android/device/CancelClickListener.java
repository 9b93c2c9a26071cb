/*
 * Handles the negative button of the device removal dialog: it only cancels the dialog and leaves
 * the device untouched.
 */
package nl.daldevio.android.device;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final AbstractDeviceEditFragment fragment;

    CancelClickListener(final AbstractDeviceEditFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
