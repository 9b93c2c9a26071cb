package nl.daldevio.android.alert4home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementation of the Parcelable.Creator interface of the DeviceTriggerParcel. This class makes
 * it possible to restore the trigger from a Parcel.
 */
final class DeviceTriggerParcelCreator implements Parcelable.Creator {

    /**
     * Create an array of DeviceTriggerParcels.
     * @param size the number of DeviceTriggerParcels to create
     * @return an array of DeviceTriggerParcels of the requested size
     */
    @Override
    public Object[] newArray( int size ) {
        // Only the array is allocated; every element starts as null.
        return new DeviceTriggerParcel[ size ];
    }

    /**
     * Create a DeviceTriggerParcel based on the supplied Parcel.
     * @param source the Parcel containing the information needed to create a DeviceTriggerParcel
     * @return a new DeviceTriggerParcel
     */
    @Override
    public Object createFromParcel( Parcel source ) {
        // All reading from the Parcel is left to the DeviceTriggerParcel constructor.
        return new DeviceTriggerParcel( source );
    }

}
