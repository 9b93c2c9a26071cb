/*
 * Model for the away preset notification; getType only returns the NotificationModel result and
 * adds nothing, and the class is final.
 */
package nl.daldevio.android.notification.presetpayload;

import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.core.display.content.NotificationType;

public final class AwayPresetPayload extends NotificationModel {

    @Override
    public final NotificationType getType() {
        return super.getType();
    }

}
