/*
 * Recreates SceneSwitchParcel objects from a Parcel and allocates typed arrays of them, for
 * Android's Parcelable unmarshalling.
 */
package nl.daldevio.android.device.scene;

import android.os.Parcel;
import android.os.Parcelable;

final class SceneSwitchParcelCreator implements Parcelable.Creator {
  SceneSwitchParcelCreator() {
  }

  @Override public Object[] newArray(int size) {
    return new SceneSwitchParcel[size];
  }

  @Override public Object createFromParcel(Parcel in) {
    return new SceneSwitchParcel(in);
  }
}
