/*
 * Dialog button handler that tells Dexter to go on with the pending permission request; the
 * rationale dialog uses it for its OK button.
 */
package nl.daldevio.android.share;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

final class PermissionContinueClickListener implements DialogInterface.OnClickListener {
    final PermissionToken token;

    PermissionContinueClickListener(PermissionToken token) {
        this.token = token;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        token.continuePermissionRequest();
    }
}
