/*
 * Handles OK in the sender-name dialog. It replaces an empty or null name with "HouseHub", redraws
 * the credits and settings rows, sets the name on the new preview, and starts the task that saves
 * the name to the device.
 */
package nl.daldevio.android.notification.configure;

import android.content.DialogInterface;

final class SenderNameConfirmListener implements DialogInterface.OnClickListener {
    final NotificationProfileFragment fragment;

    SenderNameConfirmListener(NotificationProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.senderName == null || "".equals(fragment.senderName)) {
            fragment.senderName = "HouseHub";
        }
        fragment.showCredits();
        fragment.smsPreview.setSenderName(fragment.senderName);
        fragment.new SenderNameSaveTask().execute();
    }
}
