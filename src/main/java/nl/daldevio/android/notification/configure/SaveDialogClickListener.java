/*
 * Handles a dialog button by starting a new SendTestTask, an inner-class instance bound to the SMS
 * fragment, then closing the dialog; the button index is ignored.
 */
package nl.daldevio.android.notification.configure;

import android.content.DialogInterface;

final class SaveDialogClickListener implements DialogInterface.OnClickListener {
    final SmsNotificationPreferences fragment;

    SaveDialogClickListener(SmsNotificationPreferences fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.new SendTestTask().execute();
        fragment.closeDialog();
    }
}
