/*
 * Describes how a wind chill below notification is shown: the wind_chill title, the wind meter
 * icon, a shared colour, and text formatted from the received event.
 */
package nl.daldevio.android.notification.wind;

import android.content.Context;
import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.wind.event.WindChillBelowEvent;

public final class WindChillBelowNotification extends DetailedNotificationInfo {

    @Override
    public final int getTextResId() {
        return R.string.nf_wind_chill_below;
    }

    @Override
    public final int getTitleResId() {
        return R.string.wind_chill;
    }

    @Override
    public final String getTextFor(NotificationModel model, Context context) {
        // The cast requires the model to be a WindChillBelowEvent; passing any other model type
        // throws ClassCastException.
        WindChillBelowEvent event = (WindChillBelowEvent) model;
        // Localized arguments at index 0 and 1 fill the resource's placeholders in order, so the
        // event needs at least two of them.
        return context.getString(getTextResId(), event.getLocalizedArgs().get(0), event.getLocalizedArgs().get(1));
    }

    @Override
    public final int getIcon() {
        return R.drawable.ic_list_windmeter;
    }

    @Override
    public final int getColorResId() {
        return R.color.lotBlue;
    }


}
