/*
 * Shared base for geofence notifications, generic over the notification model it displays;
 * subclasses supply the remaining content.
 */
package nl.daldevio.android.notification.geofence;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;

public abstract class GeofenceNotification<N extends NotificationModel> extends DetailedNotificationInfo<N> {

    /**
     * Final, so every geofence subclass shows the same icon, while the title below can still be
     * overridden.
     */
    @Override
    public final int getIcon() {
        return R.drawable.ic_geofence;
    }
    
    @Override
    public int getTitleResId() {
        return R.string.geo_notif_event_title;
    }
}
