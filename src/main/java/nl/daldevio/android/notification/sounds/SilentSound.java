/*
 * Notification sound whose getId returns -1 in place of a raw resource id.
 */
package nl.daldevio.android.notification.sounds;

import nl.daldevio.android.notification.core.display.sound.AbstractNotificationSound;

public final class SilentSound extends AbstractNotificationSound {

  @Override
  public final int getId() {
    return -1;
  }
}
