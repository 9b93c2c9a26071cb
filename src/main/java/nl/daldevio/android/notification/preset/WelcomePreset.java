/*
 * Produces the welcome preset title by formatting the welcome string with the Daldevio name of a
 * WelcomePresetPayload. The same string serves as both the title resource and the text resource.
 */
package nl.daldevio.android.notification.preset;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.geofence.GeofenceNotification;
import nl.daldevio.android.notification.presetpayload.WelcomePresetPayload;

public final class WelcomePreset extends GeofenceNotification {

    @Override
    public final String getTitleFor(NotificationModel notification, Context context) {
        // Only WelcomePresetPayload models pass this cast; any other model throws
        // ClassCastException.
        WelcomePresetPayload model = (WelcomePresetPayload) notification;
        return context.getString(R.string.welcome, model.getDaldevioName());
    }

    @Override
    public final int getTitleResId() {
        return R.string.welcome;
    }

    @Override
    public final int getTextResId() {
        return R.string.welcome;
    }
}
