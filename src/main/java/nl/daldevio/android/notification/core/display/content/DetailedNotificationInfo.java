package nl.daldevio.android.notification.core.display.content;

import android.content.Context;

/**
 * A {@link NotificationInfo} that inspects the {@link NotificationModel} to display the right
 * title and text. For instance, to display the name of the DaldeVio in the title.
 */
public abstract class DetailedNotificationInfo<R extends NotificationModel> extends DefaultNotificationInfo<R> {

    public String getTitleFor(R notification, Context context) {
        if (notification != null) {
            if (notification.getDaldevioName() != null && !notification.getDaldevioName().isEmpty()) {
                return notification.getDaldevioName();
            }
            return context.getString(nl.daldevio.android.R.string.notification_daldevio_title_id);
        }
        return getTitle(context);
    }

    public String getTextFor(R notification, Context context) {
        return getText(context);
    }

    @Override
    public int getTitleResId(){
        return -1;
    }

    @Override
    public int getTextResId() {
        return -1;
    }
}
