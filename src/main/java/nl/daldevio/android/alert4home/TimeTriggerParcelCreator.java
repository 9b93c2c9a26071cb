/*
 * Implements Parcelable.Creator for TimeTriggerParcel; it builds an instance from a Parcel and
 * allocates typed arrays of the requested size.
 */
package nl.daldevio.android.alert4home;

import android.os.Parcel;
import android.os.Parcelable;

final class TimeTriggerParcelCreator implements Parcelable.Creator {
	
		@Override
		public Object[] newArray(final int size) {
			return new TimeTriggerParcel[size];
		}

		@Override
		public Object createFromParcel(final Parcel parcel) {
			return new TimeTriggerParcel(parcel);
		}
	}
