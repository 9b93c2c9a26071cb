/*
 * Lets the Parcelable machinery rebuild NotificationActionParcel objects through their Parcel
 * constructor and allocate arrays of them.
 */
package nl.daldevio.android.notification.configure.action;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationActionParcelCreator implements Parcelable.Creator<NotificationActionParcel> {
    @Override
    public final NotificationActionParcel[] newArray(int size) {
        return new NotificationActionParcel[size];
    }

    @Override
    public final NotificationActionParcel createFromParcel(Parcel in) {
        return new NotificationActionParcel(in);
    }
}
