/*
 * Supplies the weather-station icon, blue color, humidity title and body for a humidity-above
 * event. getTextFor casts the model to WindEventKindNine and inserts its first two localized
 * arguments, sensor name then humidity, into the message.
 */
package nl.daldevio.android.notification.wind;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.wind.event.WindEventKindNine;

public final class HumidityAboveFormatter extends DetailedNotificationInfo {
    @Override
    public final int getIcon() {
        return R.drawable.ic_list_weather_station;
    }

    @Override
    public final String getTextFor(NotificationModel model, Context context) {
        // Needs a WindEventKindNine with at least two arguments. Another type throws
        // ClassCastException, and fewer arguments throw IndexOutOfBoundsException.
        final WindEventKindNine expandedModel = (WindEventKindNine) model;
        final String sensor_name = expandedModel.getLocalizedArgs().get(0);
        final String humidity = expandedModel.getLocalizedArgs().get(1);
        // With arguments ["Attic", "70"], Attic fills the first placeholder and 70 the second.
        return context.getString(R.string.nf_humidity_above, sensor_name, humidity);
    }

    @Override
    public final int getColorResId() {
        return R.color.lotBlue;
    }

    @Override
    public final int getTitleResId() {
        return R.string.humidity;
    }

    @Override
    public final int getTextResId() {
        return R.string.nf_humidity_above;
    }
}
