/*
 * Contract for a notification sound identified by one integer id.
 */
package nl.daldevio.android.notification.core.display.sound;

public interface NotificationSound {

    int getId();
}
