/*
 * Handles a dialog button by clearing the SMS fragment's receiver state and then closing the
 * dialog; the button index is ignored, so any button resets.
 */
package nl.daldevio.android.notification.configure;

import android.content.DialogInterface;

final class ResetDialogClickListener implements DialogInterface.OnClickListener {
    final SmsNotificationPreferences fragment;

    ResetDialogClickListener(SmsNotificationPreferences fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.clearReceiverState();
        fragment.closeDialog();
    }
}
