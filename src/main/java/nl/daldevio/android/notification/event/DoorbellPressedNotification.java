/*
 * Formats the doorbell-pressed notification: nf_doorbell_pressed receives the first localized
 * argument of a NotificationScreenOne model. It also gives the doorbell icon, the DaldeVioRed
 * color and the doorbell_pressed title.
 */
package nl.daldevio.android.notification.event;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.screens.NotificationScreenOne;

public final class DoorbellPressedNotification extends DetailedNotificationInfo {

    @Override
    public final String getTextFor(NotificationModel notification, Context context) {
        // Any model that is not a NotificationScreenOne fails this cast, and the localized
        // argument list needs at least one entry for get(0).
        NotificationScreenOne model = (NotificationScreenOne) notification;
        return context.getString(R.string.nf_doorbell_pressed, model.getLocalizedArgs().get(0));
    }

    @Override
    public final int getIcon() {
        return R.drawable.ic_list_doorbell;
    }

    @Override
    public final int getColorResId() {
        return R.color.DaldeVioRed;
    }

    @Override
    public final int getTitleResId() {
        return R.string.doorbell_pressed;
    }

    @Override
    public final int getTextResId() {
        return R.string.nf_doorbell_pressed;
    }
}
