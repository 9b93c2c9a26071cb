/*
 * Parcelable creator that rebuilds a DeviceReference through its Parcel constructor and allocates
 * DeviceReference arrays of the requested size.
 */
package nl.daldevio.android.device;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceReferenceCreator implements Parcelable.Creator<DeviceReference> {
    @Override
    public final DeviceReference createFromParcel(final Parcel source) {
        return new DeviceReference(source);
    }

    @Override
    public final DeviceReference[] newArray(final int size) {
        return new DeviceReference[size];
    }
}
