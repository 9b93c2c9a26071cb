package nl.daldevio.android.preference.dialog;

import android.media.MediaPlayer;

/**
 * Resets the shared media player once playback has completed.
 */
final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundDialog dialog;

    SoundCompletionListener(SoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // After reset the player is idle, so it must be given a data source and prepared again
        // before the next sound.
        SoundDialog.player.reset();
    }
}
