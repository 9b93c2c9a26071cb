package nl.daldevio.android.notification.core.display.content;

import android.content.Context;

/**
 * Interface for interoperating with {@link NotificationInfoRegistry}.
 */
public interface NotificationInfo<T extends NotificationModel> {

    int getColor2(Context context);

    String getTitle(Context context);

    String getText(Context context);

    int getIcon();

}
