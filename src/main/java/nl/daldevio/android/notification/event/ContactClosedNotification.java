/*
 * Builds the text for a contact-closed event by formatting nf_contact_closed with the first
 * localized argument of a NotificationScreenThree model. It also supplies the contact list icon,
 * the dark grey color and the contact_closed title.
 */
package nl.daldevio.android.notification.event;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.content.DetailedNotificationInfo;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.screens.NotificationScreenThree;

public final class ContactClosedNotification extends DetailedNotificationInfo {

    @Override
    public final String getTextFor(NotificationModel notification, Context context) {
        // Only NotificationScreenThree models pass this cast; others throw ClassCastException, and
        // the argument list needs at least one entry.
        NotificationScreenThree model = (NotificationScreenThree) notification;
        return context.getString(R.string.nf_contact_closed, model.getLocalizedArgs().get(0));
    }

    @Override
    public final int getIcon() {
        return R.drawable.ic_list_contact;
    }

    @Override
    public final int getColorResId() {
        return R.color.lotDarkGrey;
    }

    @Override
    public final int getTitleResId() {
        return R.string.contact_closed;
    }

    @Override
    public final int getTextResId() {
        return R.string.nf_contact_closed;
    }
}
