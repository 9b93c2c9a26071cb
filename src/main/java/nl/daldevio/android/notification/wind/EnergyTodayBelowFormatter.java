/*
 * Supplies the energy-meter icon, electricity color, title and body for a today's-usage-below
 * event. getTextFor casts the model to WindEventKindSix and inserts its first two localized
 * arguments, device name then usage, into the message. The title resource is shared with
 * EnergyTodayAboveFormatter.
 */
package nl.daldevio.android.notification.wind;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.wind.event.WindEventKindSix;

public final class EnergyTodayBelowFormatter extends DetailedNotificationInfo {

    @Override
    public final int getIcon() {
        return R.drawable.ic_list_energymeter;
    }

    @Override
    public final String getTextFor(NotificationModel model, Context context) {
        // Needs a WindEventKindSix with at least two arguments. Another type throws
        // ClassCastException, and fewer arguments throw IndexOutOfBoundsException.
        final WindEventKindSix expandedModel = (WindEventKindSix) model;
        final String deviceName = expandedModel.getLocalizedArgs().get(0);
        final String current_usage = expandedModel.getLocalizedArgs().get(1);
        return context.getString(R.string.nf_energy_today_below, deviceName, current_usage);
    }

    @Override
    public final int getColorResId() {
        return R.color.el_electricity;
    }

    @Override
    public final int getTitleResId() {
        return R.string.today_s_usage;
    }

    @Override
    public final int getTextResId() {
        return R.string.nf_energy_today_below;
    }
}
