/*
 * Supplies the energy-meter icon, electricity color, title and body for a current-usage-above
 * event. getTextFor casts the model to WindEventKindThree and inserts its first two localized
 * arguments, device name then current usage, into the message.
 */
package nl.daldevio.android.notification.wind;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.wind.event.WindEventKindThree;

public final class EnergyCurrentAboveFormatter extends DetailedNotificationInfo {
    @Override
    public final int getIcon() {
        return R.drawable.ic_list_energymeter;
    }

    @Override
    public final String getTextFor(NotificationModel model, Context context) {
        // Needs a WindEventKindThree with at least two arguments. Another model type throws
        // ClassCastException, and fewer arguments throw IndexOutOfBoundsException.
        final WindEventKindThree expandedModel = (WindEventKindThree) model;
        final String deviceName = expandedModel.getLocalizedArgs().get(0);
        final String current_usage = expandedModel.getLocalizedArgs().get(1);
        // With arguments ["Kitchen", "1200"], Kitchen fills the first placeholder and 1200 the
        // second.
        return context.getString(R.string.nf_energy_current_above, deviceName, current_usage);
    }

    @Override
    public final int getColorResId() {
        return R.color.el_electricity;
    }

    @Override
    public final int getTitleResId() {
        return R.string.current_usage_is_above_watt;
    }

    @Override
    public final int getTextResId() {
        return R.string.nf_energy_current_above;
    }
}
