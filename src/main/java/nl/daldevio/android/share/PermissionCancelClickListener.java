/*
 * Dialog button handler that cancels the pending Dexter permission request held by its token; the
 * rationale dialog uses it for its Cancel button.
 */
package nl.daldevio.android.share;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

final class PermissionCancelClickListener implements DialogInterface.OnClickListener {
    final PermissionToken token;

    PermissionCancelClickListener(PermissionToken token) {
        this.token = token;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        token.cancelPermissionRequest();
    }
}
