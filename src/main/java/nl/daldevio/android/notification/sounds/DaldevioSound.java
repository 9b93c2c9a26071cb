/*
 * Notification sound whose getId returns the raw audio resource R.raw.daldevio_sound.
 */
package nl.daldevio.android.notification.sounds;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.sound.AbstractNotificationSound;

public final class DaldevioSound extends AbstractNotificationSound {

  @Override
  public final int getId() {
    return R.raw.daldevio_sound;
  }
}
