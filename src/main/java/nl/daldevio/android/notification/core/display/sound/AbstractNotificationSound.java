/*
 * Abstract base for sounds that adds nothing to the NotificationSound contract.
 */
package nl.daldevio.android.notification.core.display.sound;

public abstract class AbstractNotificationSound implements NotificationSound {
}
