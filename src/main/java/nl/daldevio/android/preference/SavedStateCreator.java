/*
 * Parcelable creator for TimePickerPreference saved state: it rebuilds one state from a parcel and
 * allocates typed arrays of the requested size.
 */
package nl.daldevio.android.preference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state creator
 */
final class SavedStateCreator implements Parcelable.Creator<TimePickerPreference.SavedState> {
	@Override
	public TimePickerPreference.SavedState createFromParcel(Parcel source) {
		return new TimePickerPreference.SavedState(source);
	}

	@Override
	public TimePickerPreference.SavedState[] newArray(int size) {
		return new TimePickerPreference.SavedState[size];
	}
}
