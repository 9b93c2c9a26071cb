/*
 * Formats the leak-detected notification by putting the first localized argument of a
 * NotificationScreenTen model into nf_leak_detected. It also supplies the leakage icon, the
 * lotBlue color and the leakage_detected title.
 */
package nl.daldevio.android.notification.event;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.screens.NotificationScreenTen;

public final class LeakDetectedNotification extends DetailedNotificationInfo {

    @Override
    public final String getTextFor(NotificationModel notification, Context context) {
        // Only NotificationScreenTen models pass this cast; any other model throws
        // ClassCastException, and an empty argument list leaves get(0) with nothing to return.
        NotificationScreenTen model = (NotificationScreenTen) notification;
        return context.getString(R.string.nf_leak_detected, model.getLocalizedArgs().get(0));
    }

    @Override
    public final int getIcon() {
        return R.drawable.ic_list_leakage;
    }

    @Override
    public final int getColorResId() {
        return R.color.lotBlue;
    }

    @Override
    public final int getTitleResId() {
        return R.string.leakage_detected;
    }

    @Override
    public final int getTextResId() {
        return R.string.nf_leak_detected;
    }
}
