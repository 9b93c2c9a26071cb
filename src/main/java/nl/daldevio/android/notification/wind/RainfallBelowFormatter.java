/*
 * Supplies the rain-meter icon, blue color, title and body for a rainfall-below event. getTextFor
 * casts the model to WindEventKindFourteen and inserts its first two localized arguments, sensor
 * name then rainfall, into the message.
 */
package nl.daldevio.android.notification.wind;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.wind.event.WindEventKindFourteen;

public final class RainfallBelowFormatter extends DetailedNotificationInfo {
    @Override
    public final int getIcon() {
        return R.drawable.ic_list_rainmeter;
    }

    @Override
    public final String getTextFor(NotificationModel model, Context context) {
        // Needs a WindEventKindFourteen with at least two arguments. Another type throws
        // ClassCastException, and fewer arguments throw IndexOutOfBoundsException.
        final WindEventKindFourteen expandedModel = (WindEventKindFourteen) model;
        final String sensor_name = expandedModel.getLocalizedArgs().get(0);
        final String rainfall = expandedModel.getLocalizedArgs().get(1);
        // With arguments ["Garden", "2"], Garden fills the first placeholder and 2 the second.
        return context.getString(R.string.nf_rain_rainfall_below, sensor_name, rainfall);

    }

    @Override
    public final int getColorResId() {
        return R.color.lotBlue;
    }

    @Override
    public final int getTitleResId() {
        return R.string.rainfall_below_mm;
    }

    @Override
    public final int getTextResId() {
        return R.string.nf_rain_rainfall_below;
    }
}
