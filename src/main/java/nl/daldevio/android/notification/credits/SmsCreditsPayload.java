/*
 * Payload type for SMS credit notifications; reading the Bundle is handed entirely to
 * ReceivedNotification.
 */
package nl.daldevio.android.notification.credits;

import android.os.Bundle;

import nl.daldevio.android.notification.core.display.content.ReceivedNotification;

public class SmsCreditsPayload extends ReceivedNotification {
    @Override
    public final void readBundle(Bundle src) {
        super.readBundle(src);
    }
}
