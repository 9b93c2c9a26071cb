/*
 * Supplies the light icon, dark grey color, title and body for a light-detected event. getTextFor
 * casts the model to WindEventKindTwo and inserts its first localized argument, the lux value,
 * into the message.
 */
package nl.daldevio.android.notification.wind;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.wind.event.WindEventKindTwo;

public final class LightDetectedFormatter extends DetailedNotificationInfo {
    @Override
    public final int getIcon() {
        return R.drawable.ic_list_light;
    }

    @Override
    public final String getTextFor(NotificationModel model, Context context) {
        // The model must be a WindEventKindTwo or the cast throws ClassCastException, and get(0)
        // needs at least one received argument.
        final WindEventKindTwo expandedModel = (WindEventKindTwo) model;
        final String lux = expandedModel.getLocalizedArgs().get(0);
        // With arguments ["350"], the message gets 350 as its only value.
        return context.getString(R.string.nf_light_detected, lux);

    }

    @Override
    public final int getColorResId() {
        return R.color.lotDarkGrey;
    }

    @Override
    public final int getTitleResId() {
        return R.string.light_detected;
    }

    @Override
    public final int getTextResId() {
        return R.string.nf_light_detected;
    }
}
