/*
 * Rebuilds CodeTriggerParcel objects from a Parcel and allocates typed arrays of them, as
 * Android's Parcelable machinery requires.
 */
package nl.daldevio.android.alert4home;

import android.os.Parcel;
import android.os.Parcelable;

final class CodeTriggerParcelCreator implements Parcelable.Creator
{
	public final Object[] newArray(int size)
	{
		return new CodeTriggerParcel[size];
	}

	public final Object createFromParcel(Parcel parcel)
	{
		return new CodeTriggerParcel(parcel);
	}

}
