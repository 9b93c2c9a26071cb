/*
 * Handles the OK button of the no-internet dialog. It clears the fragment's hideStream flag,
 * refreshes the feed views and then dismisses the dialog.
 */
package nl.daldevio.android.device.scene;

import android.content.DialogInterface;

final class InternetDialogListener implements DialogInterface.OnClickListener {
    final SceneDetailFragment detail;
    InternetDialogListener(SceneDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        detail.hideStream = false;
        detail.updateViews();
        dialog.dismiss();
    }
}
