/*
 * Received notification that reports its parent's type; getType is final, so any subclass keeps
 * that type unchanged.
 */
package nl.daldevio.android.notification.wind.event;

import nl.daldevio.android.notification.core.display.content.NotificationType;
import nl.daldevio.android.notification.core.display.content.ReceivedNotification;

public class WindEventKindOne extends ReceivedNotification {

    @Override
    public final NotificationType getType() {
        return super.getType();
    }
}
