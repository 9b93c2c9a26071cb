/*
 * Supplies the text, lock icon and dark grey color for a lock-opened event, formatting
 * nf_loxx_lock_opened with the first localized argument of a NotificationScreenSeven model.
 */
package nl.daldevio.android.notification.event;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.screens.NotificationScreenSeven;

public final class LoxxLockOpenedNotification extends DetailedNotificationInfo {

    @Override
    public final String getTextFor(NotificationModel notification, Context context) {
        // Only NotificationScreenSeven models pass this cast, and the first localized argument
        // must exist.
        NotificationScreenSeven model = (NotificationScreenSeven) notification;
        return context.getString(R.string.nf_loxx_lock_opened, model.getLocalizedArgs().get(0));
    }

    @Override
    public final int getIcon() {
        return R.drawable.ic_loxx_lock;
    }

    @Override
    public final int getColorResId() {
        return R.color.lotDarkGrey;
    }

    /**
     * With no title override here, the title falls back to DetailedNotificationInfo.
     */
    @Override
    public final int getTextResId() {
        return R.string.nf_loxx_lock_opened;
    }
}
