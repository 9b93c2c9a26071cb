/*
 * Produces the away preset title by formatting preset_away with the Daldevio name of an
 * AwayPresetPayload. preset_away also serves as both the title resource and the text resource.
 */
package nl.daldevio.android.notification.preset;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.geofence.GeofenceNotification;
import nl.daldevio.android.notification.presetpayload.AwayPresetPayload;

public final class AwayPreset extends GeofenceNotification {

    @Override
    public final String getTitleFor(NotificationModel notification, Context context) {
        // Only AwayPresetPayload models pass this cast; any other model throws ClassCastException.
        AwayPresetPayload model = (AwayPresetPayload) notification;
        return context.getString(R.string.preset_away, model.getDaldevioName());
    }

    @Override
    public final int getTitleResId() {
        return R.string.preset_away;
    }

    @Override
    public final int getTextResId() {
        return R.string.preset_away;
    }
}
