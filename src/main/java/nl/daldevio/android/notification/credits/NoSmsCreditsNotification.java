/*
 * Formats the notification shown when no SMS credits are left. It fills nf_no_sms_credits_left
 * with the first localized argument of an SmsCreditsPayload and supplies the shop icon and the
 * dark grey color.
 */
package nl.daldevio.android.notification.credits;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;

public final class NoSmsCreditsNotification extends DetailedNotificationInfo {

    @Override
    public final String getTextFor(NotificationModel notification, Context context) {
        // Any NotificationModel that is not an SmsCreditsPayload fails this cast with
        // ClassCastException, and the payload needs at least one localized argument.
        SmsCreditsPayload model = (SmsCreditsPayload) notification;
        return context.getString(R.string.nf_no_sms_credits_left, model.getLocalizedArgs().get(0));
    }

    @Override
    public final int getIcon() {
        return R.drawable.ic_shop_icon;
    }

    @Override
    public final int getColorResId() {
        return R.color.lotDarkGrey;
    }

    @Override
    public final int getTitleResId() {
        return R.string.nf_no_sms_credits_left;
    }

    @Override
    public final int getTextResId() {
        return R.string.nf_no_sms_credits_left;
    }
}
