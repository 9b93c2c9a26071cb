/*
 * Shows the sounds offered by a NotificationSoundPreference as a single-choice list, where each
 * tap previews the sound and stores it straight away. newInstance copies the preference's sound
 * list into sounds and titles and marks the current sound. restorePreference rebuilds the same
 * state after re-creation, when newInstance has not run. The Done button only stops the preview
 * and closes the dialog.
 */
package nl.daldevio.android.preference.dialog;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;
import android.util.Log;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.configure.NotificationSoundPreference;
import nl.daldevio.android.notification.configure.SoundOptions.Sound;

public class SoundDialog extends PreferenceDialogFragmentCompat {

    static final String TAG = "x";
    /**
     * One player is shared by every instance of the dialog, and the choice listener resets it
     * before each new preview.
     */
    static MediaPlayer player = new MediaPlayer();

    static {
        // Runs once when the class loads, so preview playback follows the notification volume
        // stream.
        player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
    }

    NotificationSoundPreference preference;

    private CharSequence[] titles = new CharSequence[4];
    /**
     * Starts empty, so a dialog built without newInstance shows no rows until restorePreference
     * fills them.
     */
    Sound[] sounds = new Sound[0];

    private boolean[] checked = new boolean[4];
    private boolean[] pending = new boolean[4];

    public static SoundDialog newInstance(NotificationSoundPreference preference) {

        SoundDialog dialog = new SoundDialog();
        dialog.preference = preference;

        List<Sound> values = preference.getSounds();

        dialog.sounds = new Sound[values.size()];
        values.toArray(dialog.sounds);
        dialog.titles = new CharSequence[values.size()];
        for (int i=0; i< values.size(); i++) {
            dialog.titles[i] = values.get(i).getLabel();
        }

        dialog.checked = new boolean[values.size()];
        dialog.pending = new boolean[values.size()];

        Sound sound = preference.getSelectedSound();

        if (dialog.sounds != null) {
            for (int i = 0; i < dialog.sounds.length; i++) {
                // Sounds are matched by reference, so the current sound must be one of the objects
                // returned by getSounds.
                if (sound == dialog.sounds[i]) {
                    dialog.selectIndex(i);
                }
            }

            dialog.preference.setSelectedSound(sound);
        }

        Bundle b = new Bundle(1);
        // The base class finds the preference through this key argument after re-creation.
        b.putString("key", preference.getKey());
        dialog.setArguments(b);

        return dialog;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        super.onPrepareDialogBuilder(builder);
        // Must run before the titles and flags are read below, because a re-created dialog still
        // holds its empty default arrays.
        restorePreference();

        Log.e(SoundDialog.class.getSimpleName(), "preparing dialog");

        builder.setTitle(R.string.prefs_sound);

        CharSequence[] titles = this.titles;

        boolean[] checked = this.checked;
        int selected = -1;
        // Picks the first checked row: with four sounds and none checked it ends at 3, and with no
        // sounds it stays at -1.
        for (boolean isChecked : checked) {
            selected++;
            if (isChecked) {
                break;
            }
        }

        builder.setSingleChoiceItems(titles, selected, new SoundChoiceListener(this));

        // The positive button uses the cancel listener, which stops the preview and closes the
        // dialog, since each tap has already stored its choice.
        builder.setPositiveButton(R.string.dialog_done, new SoundCancelListener(this));
    }

    /**
     * Acts only when the preference field is null, which happens after re-creation, and then
     * rebuilds sounds, titles and flags from getPreference, marking the current sound by
     * reference.
     */
    private void restorePreference() {
        if (preference == null) {
            preference = (NotificationSoundPreference) getPreference();

            List<Sound> values = preference.getSounds();
            sounds = values.toArray(new Sound[0]);
            titles = new CharSequence[sounds.length];
            checked = new boolean[sounds.length];
            pending = new boolean[sounds.length];

            Sound sound = preference.getSelectedSound();
            for (int i = 0; i < sounds.length; i++) {
                titles[i] = sounds[i].getLabel();
                if (sound == sounds[i]) {
                    selectIndex(i);
                }
            }
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
    }

    /**
     * Leaves only row i checked; an index outside the list clears every row.
     */
    public final void selectIndex(int i) {
        for (int j = 0; j < checked.length; j++) {
            checked[j] = j == i;
        }
    }

}
