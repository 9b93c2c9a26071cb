/*
 * Rebuilds TimerParcel objects from a Parcel and allocates typed arrays of them, as Android's
 * Parcelable mechanism requires.
 */
package nl.daldevio.android.device.timer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for a timer.
 */
final class TimerParcelCreator implements Parcelable.Creator {

    @Override
    public Object[] newArray(final int size) {
        return new TimerParcel[size];
    }

    @Override
    public Object createFromParcel(final Parcel p) {
        return new TimerParcel(p);
    }
}
