/*
 * ReceivedNotification subclass whose readBundle override only delegates to the superclass and
 * adds no behavior.
 */
package nl.daldevio.android.notification.screens;

import android.os.Bundle;

import nl.daldevio.android.notification.core.display.content.ReceivedNotification;

public class NotificationScreenNine extends ReceivedNotification {

    @Override
    public final void readBundle(Bundle bundle) {
        super.readBundle(bundle);
    }
}
