/*
 * A NotificationModel subtype exposing a shared, mutable fallback text value.
 */
package nl.daldevio.android.notification.core.display.content;

public class DefaultNotification extends NotificationModel {
    public static String defaultValue = "unknown";
}
