/*
 * Handles the rationale dialog being dismissed without pressing a button by cancelling the pending
 * Dexter permission request through its token.
 */
package nl.daldevio.android.share;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

final class PermissionCancelListener implements DialogInterface.OnCancelListener {
    final PermissionToken token;

    PermissionCancelListener(PermissionToken token) {
        this.token = token;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        token.cancelPermissionRequest();
    }
}
