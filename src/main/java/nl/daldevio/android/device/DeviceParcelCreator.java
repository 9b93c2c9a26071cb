/*
 * Parcelable creator that rebuilds a DeviceParcel through its Parcel constructor and allocates
 * DeviceParcel arrays of the requested size.
 */
package nl.daldevio.android.device;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceParcelCreator implements Parcelable.Creator<DeviceParcel> {
    @Override
    public final DeviceParcel createFromParcel(final Parcel source) {
        return new DeviceParcel(source);
    }

    @Override
    public final DeviceParcel[] newArray(final int size) {
        return new DeviceParcel[size];
    }
}
