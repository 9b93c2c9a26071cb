/*
 * Converts Parcelable objects to and from byte arrays by writing and reading them as a tagged
 * value in a pooled Parcel, which is recycled after each use.
 */
package nl.daldevio.android.parcel;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public abstract class MarshallableParcelable implements Parcelable {

    public static Parcelable fromBytes(byte[] bytes) {
        if (bytes != null) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            // readValue depends on the type tag and class name that writeValue stored, so the
            // bytes must come from toBytes. A null array yields null.
            Parcelable obj = (Parcelable) parcel.readValue(MarshallableParcelable.class.getClassLoader());
            parcel.recycle();
            return obj;
        } else {
            return null;
        }
    }

    public final byte[] toBytes() {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
