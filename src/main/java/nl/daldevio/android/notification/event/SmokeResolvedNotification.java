/*
 * Formats the smoke-resolved notification from the same NotificationScreenFive model type used for
 * smoke detection, filling nf_smoke_resolved with its first localized argument and reusing the
 * smoke icon and DaldeVioRed.
 */
package nl.daldevio.android.notification.event;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.screens.NotificationScreenFive;

public final class SmokeResolvedNotification extends DetailedNotificationInfo {

    @Override
    public final String getTextFor(NotificationModel notification, Context context) {
        // The cast accepts only NotificationScreenFive models, and the first localized argument
        // must exist.
        NotificationScreenFive model = (NotificationScreenFive) notification;
        return context.getString(R.string.nf_smoke_resolved, model.getLocalizedArgs().get(0));
    }

    @Override
    public final int getIcon() {
        return R.drawable.ic_list_smoke;
    }

    @Override
    public final int getColorResId() {
        return R.color.DaldeVioRed;
    }

    /**
     * There is no title override here, so the title comes from DetailedNotificationInfo.
     */
    @Override
    public final int getTextResId() {
        return R.string.nf_smoke_resolved;
    }
}
