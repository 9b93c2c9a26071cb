/*
 * Formats the smoke-test-required notification from a NotificationScreenSix model, using
 * nf_smoke_test_required as both the title and the text, with the smoke icon and DaldeVioRed. The
 * first localized argument is logged before the text is built.
 */
package nl.daldevio.android.notification.event;

import android.content.Context;
import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.screens.NotificationScreenSix;

public final class SmokeTestRequiredNotification extends DetailedNotificationInfo {
    /**
     * Log tag for the error-level entry written in getTextFor.
     */
    private static final String TAG = "SmokeTestRequiredNotification";

    @Override
    public final String getTextFor(NotificationModel notification, Context context) {
        NotificationScreenSix model = (NotificationScreenSix) notification;
        // The first argument is cast to String for Log.e, so a non-String value throws
        // ClassCastException here, before any text is formatted.
        Log.e(TAG, (String) model.getLocalizedArgs().get(0));
        // The same first argument then fills the placeholder of nf_smoke_test_required.
        return context.getString(R.string.nf_smoke_test_required, model.getLocalizedArgs().get(0));
    }

    @Override
    public final int getIcon() {
        return R.drawable.ic_list_smoke;
    }

    @Override
    public final int getColorResId() {
        return R.color.DaldeVioRed;
    }

    @Override
    public final int getTitleResId() {
        return R.string.nf_smoke_test_required;
    }

    @Override
    public final int getTextResId() {
        return R.string.nf_smoke_test_required;
    }
}
