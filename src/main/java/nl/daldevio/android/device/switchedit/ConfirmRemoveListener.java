/*
 * Handles the Remove button of the code-removal dialog: it closes the dialog, has the fragment
 * remove the code shown as the row's title, then ends the action mode.
 */
package nl.daldevio.android.device.switchedit;

import android.content.DialogInterface;
import androidx.appcompat.view.ActionMode;

final class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    final SwitchEditFragment.CodeActionCallback callback;
    final ActionMode mode;

    ConfirmRemoveListener(SwitchEditFragment.CodeActionCallback actioncallback, ActionMode actionmode) {
        super();
        callback = actioncallback;
        mode = actionmode;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        // Only Code items are removable; updateCode sends the remove request and shows a loading
        // row.
        if (callback.type == SwitchEditFragment.ItemType.Code) {
            callback.getOwner().updateCode(callback.preference.getTitle().toString());
        }
        mode.finish();
    }
}
