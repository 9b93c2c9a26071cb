/*
 * Handles the manual code dialog's cancel button by cancelling the dialog, leaving the fragment
 * and its result untouched.
 */
package nl.daldevio.android.code;

import android.content.DialogInterface;

final class ManualCodeCancelListener implements DialogInterface.OnClickListener {
    final ManualCodeClickListener listener;

    ManualCodeCancelListener(ManualCodeClickListener manualCodeClickListener) {
        this.listener = manualCodeClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
