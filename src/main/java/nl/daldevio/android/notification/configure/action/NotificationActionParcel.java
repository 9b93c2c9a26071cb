/*
 * Makes a NotificationAction passable between Android components as a Parcelable subclass holding
 * copies of its fields. One constructor copies from an existing action and the other rebuilds one
 * from a parcel. writeToParcel writes the same nine fields in the same order that the parcel
 * constructor reads them, so any added or reordered field must change both sequences together.
 * CREATOR is the framework's entry point for unparcelling.
 */
package nl.daldevio.android.notification.configure.action;

import android.os.Parcel;
import android.os.Parcelable;

import nl.daldevio.library.notification.NotificationAction;

public class NotificationActionParcel extends NotificationAction implements Parcelable {


    public NotificationActionParcel(NotificationAction action) {
        setId(action.getId());
        setSensorType(action.getSensorType());
        setSensorId(action.getSensorId());
        setValue(action.getValue());
        setOffTime(action.getOffTime());
        setHue(action.getHue());
        setSat(action.getSat());
        setBri(action.getBri());
        setDirty(action.isDirty());
    }

    public NotificationActionParcel(Parcel in) {
        setId(in.readInt());
        setSensorType(in.readString());
        setSensorId(in.readInt());
        setValue(in.readString());
        setOffTime(in.readInt());
        setHue(in.readInt());
        setSat(in.readInt());
        setBri(in.readInt());
        // The dirty flag travels as an int: 1 restores true and any other value restores false,
        // matching the 1 or 0 written by writeToParcel.
        setDirty(in.readInt()==1 ? true : false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        // The sensor type is written as its code string, and the parcel constructor passes that
        // string back to setSensorType.
        dest.writeString(getSensorType().getCode());
        dest.writeInt(getSensorId());
        dest.writeString(getValue());
        dest.writeInt(getOffTime());
        dest.writeInt(getHue());
        dest.writeInt(getSat());
        dest.writeInt(getBri());
        dest.writeInt((isDirty() ? 1 : 0));
    }

    public static final Creator<NotificationActionParcel> CREATOR = new NotificationActionParcelCreator();

}
