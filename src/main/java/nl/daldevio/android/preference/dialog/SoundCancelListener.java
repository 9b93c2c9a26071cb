/*
 * Serves the sound dialog's Done button: it resets the shared player, which stops any preview
 * still playing, and closes the dialog; the chosen sound was already stored when it was tapped.
 */
package nl.daldevio.android.preference.dialog;

import android.content.DialogInterface;

final class SoundCancelListener implements DialogInterface.OnClickListener {

    final SoundDialog dialog;

    SoundCancelListener(final SoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SoundDialog.player.reset();
        dialog.dismiss();
    }
}
