/*
 * Supplies the thermometer icon, red color, title and body for a temperature-below event.
 * getTextFor casts the model to WindEventKindEight and inserts its first two localized arguments,
 * sensor name then temperature, into the message.
 */
package nl.daldevio.android.notification.wind;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.wind.event.WindEventKindEight;

public final class TemperatureBelowFormatter extends DetailedNotificationInfo {
    @Override
    public final int getIcon() {
        return R.drawable.ic_list_thermometer;
    }

    @Override
    public final String getTextFor(NotificationModel model, Context context) {
        // Needs a WindEventKindEight with at least two arguments. Another type throws
        // ClassCastException, and fewer arguments throw IndexOutOfBoundsException.
        final WindEventKindEight expandedModel = (WindEventKindEight) model;
        final String sensor_name = expandedModel.getLocalizedArgs().get(0);
        final String temperature = expandedModel.getLocalizedArgs().get(1);
        // With arguments ["Living room", "15"], Living room fills the first placeholder and 15 the
        // second.
        return context.getString(R.string.nf_temperature_below, sensor_name, temperature);
    }

    @Override
    public final int getColorResId() {
        return R.color.DaldeVioRed;
    }

    @Override
    public final int getTitleResId() {
        return R.string.temperature_below_celcius;
    }

    @Override
    public final int getTextResId() {
        return R.string.nf_temperature_below;
    }
}
