/*
 * Supplies the UV-meter icon, purple color, title and body for a UV-index-above event. getTextFor
 * casts the model to WindEventKindEleven and inserts its first two localized arguments, sensor
 * name then index, into the message.
 */
package nl.daldevio.android.notification.wind;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.wind.event.WindEventKindEleven;

public final class UviAboveFormatter extends DetailedNotificationInfo {
    @Override
    public final int getIcon() {
        return R.drawable.ic_list_uvmeter;
    }

    @Override
    public final String getTextFor(NotificationModel model, Context context) {
        // Needs a WindEventKindEleven with at least two arguments. Another type throws
        // ClassCastException, and fewer arguments throw IndexOutOfBoundsException.
        final WindEventKindEleven expandedModel = (WindEventKindEleven) model;
        final String sensor_name = expandedModel.getLocalizedArgs().get(0);
        final String uvi = expandedModel.getLocalizedArgs().get(1);
        // With arguments ["Roof", "6"], Roof fills the first placeholder and 6 the second.
        return context.getString(R.string.nf_uvi_above, sensor_name, uvi);
    }

    @Override
    public final int getColorResId() {
        return R.color.DaldeVioPurple;
    }

    @Override
    public final int getTitleResId() {
        return R.string.uv_index_above_uvi;
    }

    @Override
    public final int getTextResId() {
        return R.string.nf_uvi_above;
    }
}
