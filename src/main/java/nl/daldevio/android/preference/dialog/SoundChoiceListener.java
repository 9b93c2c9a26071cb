/*
 * Handles a tap in the sound list by playing a preview and storing the choice at once.
 */
package nl.daldevio.android.preference.dialog;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.notification.configure.SoundOptions.Sound;

final class SoundChoiceListener implements DialogInterface.OnClickListener {
    final SoundDialog dialog;

    SoundChoiceListener(final SoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // The tapped row indexes sounds, which newInstance or restorePreference built in the same
        // order as the titles.
        final Sound sound = dialog.sounds[i];

        try {
            // Reset stops any earlier preview and returns the shared player to the idle state,
            // where a new data source can be set.
            dialog.player.reset();

            // A sound whose raw resource id is zero or below gets no preview, but it is still
            // selected and stored below.
            if (sound.getRawResId() > 0) {
                DaldeVioApplication context = DaldeVioApplication.getInstance();
                // The sound is addressed as an android.resource URI built from the package name
                // and the raw resource id.
                dialog.player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + sound.getRawResId()));

                // prepare runs synchronously on the UI thread before start.
                dialog.player.prepare();
                dialog.player.start();

                dialog.player.setOnCompletionListener(new SoundCompletionListener(dialog));
            }
        } catch (RuntimeException ex) {
            Log.e(SoundDialog.TAG, "error playing sound", ex);
        } catch (Exception ex) {
            Log.e(SoundDialog.TAG, "error playing sound", ex);
        }

        // The choice is stored and reported on each tap, so the Done button does not need to save
        // anything.
        dialog.selectIndex(i);
        dialog.preference.setSelectedSound(dialog.sounds[i]);
        dialog.preference.callChangeListener(dialog.sounds[i]);

    }
}
