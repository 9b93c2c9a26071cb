/*
 * Lets the framework rebuild NotificationParcel objects from a Parcel and allocate typed
 * NotificationParcel arrays when it unmarshals them.
 */
package nl.daldevio.android.notification.configure;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new NotificationParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new NotificationParcel(in);
    }
}
