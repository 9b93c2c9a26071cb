/*
 * Factory that Android calls to rebuild PresetTriggerParcel objects from a Parcel and to allocate
 * typed arrays of them.
 */
package nl.daldevio.android.alert4home;

import android.os.Parcel;
import android.os.Parcelable;

final class PresetTriggerParcelCreator implements Parcelable.Creator
{
	@Override
	public PresetTriggerParcel[] newArray(int size)
	{
		return new PresetTriggerParcel[size];
	}

	@Override
	public PresetTriggerParcel createFromParcel(Parcel source) {
		return new PresetTriggerParcel(source);
	}
}
