/*
 * Posted after binding to put the seek bar at the preference's stored level; the bar goes to 0
 * first so any non-zero level counts as a change and the progress listener updates the label.
 */
package nl.daldevio.android.preference.dialog;

import android.util.Log;
import nl.daldevio.android.preference.SeekBarPreference;

final class DimInitRunnable implements Runnable {
    final DimLevelDialog dialog;

    DimInitRunnable(final DimLevelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.seekBar.setProgress(0);
        dialog.seekBar.setProgress( ((SeekBarPreference) dialog.getPreference()).getLevel());
        Log.d(DimLevelDialog.TAG, "preference value =" + ((SeekBarPreference) dialog.getPreference()).getLevel());
    }
}
