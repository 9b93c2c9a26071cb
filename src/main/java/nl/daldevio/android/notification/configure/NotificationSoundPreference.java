/*
 * Dialog preference that holds the sound list for a sensor and the chosen sound. Its summary shows
 * the chosen sound's label, or the no_sound string when nothing is chosen. loadSounds fills the
 * list from SoundOptions and picks a default.
 */
package nl.daldevio.android.notification.configure;

import android.content.Context;
import androidx.preference.DialogPreference;
import android.util.AttributeSet;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class NotificationSoundPreference extends DialogPreference {
  private static final String TAG = "NotificationSoundPreference";

  private List<SoundOptions.Sound> sounds;
  private SoundOptions.Sound selectedSound;

  public NotificationSoundPreference(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    updateSummary();
  }

  public NotificationSoundPreference(final Context context) {
    super(context);
    updateSummary();
  }

  public final void loadSounds(final DaldeVioDevice sensor) {
    sounds = SoundOptions.getSounds(sensor);
    if (selectedSound == null) {
      // With no earlier choice, the entry at index 1 becomes the default, so the list needs at
      // least two sounds.
      selectedSound = sounds.get(1);
    }
    updateSummary();
  }

  public final List<SoundOptions.Sound> getSounds() {
    return sounds;
  }

  private void updateSummary() {
    if (selectedSound != null) {
      setSummary(selectedSound.getLabel());
    } else {
      setSummary(R.string.no_sound);
    }
  }

  public final SoundOptions.Sound getSelectedSound() {
    return selectedSound;
  }

  public final void setSelectedSound(final SoundOptions.Sound selectedSound) {
    this.selectedSound = selectedSound;
    updateSummary();
  }

  @Override
  public void performClick() {
    // Calls onClick directly instead of going through the superclass click handling.
    this.onClick();
  }
}
