/*
 * Lets the plus, equals and minus keys step the dim seek bar up or down by one. It acts on any key
 * event other than ACTION_UP, so key-down and its repeats both step, and returns true to consume
 * them. All other keys, and every key-up event, return false so the dialog handles them as usual.
 */
package nl.daldevio.android.preference.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DimKeyListener implements DialogInterface.OnKeyListener {

    final DimLevelDialog dialog;

    DimKeyListener(final DimLevelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {

        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_PLUS || keyCode == KeyEvent.KEYCODE_EQUALS) {
                dialog.seekBar.setProgress(dialog.seekBar.getProgress() + 1);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MINUS) {
                dialog.seekBar.setProgress(dialog.seekBar.getProgress() - 1);
                return true;
            }
        }
        return false;

    }
}
