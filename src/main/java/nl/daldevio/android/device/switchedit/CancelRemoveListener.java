/*
 * Handles the Cancel button of the remove-code confirmation dialog by cancelling the dialog, so no
 * code is removed and the action mode stays open.
 */
package nl.daldevio.android.device.switchedit;

import android.content.DialogInterface;

final class CancelRemoveListener implements DialogInterface.OnClickListener {
    final SwitchEditFragment.CodeActionCallback callback;

    CancelRemoveListener(SwitchEditFragment.CodeActionCallback actioncallback) {
        super();
        callback = actioncallback;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
