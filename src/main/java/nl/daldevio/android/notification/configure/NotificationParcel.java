/*
 * Makes a Notification passable through Android Parcels. One constructor copies every field from
 * an existing Notification. The other rebuilds one from a Parcel by reading fields in the exact
 * order writeToParcel writes them, so a change to one side must be made to the other. Start and
 * end times travel as TimerParcel objects, and the optional action is preceded by a 1 or 0
 * presence flag.
 */
package nl.daldevio.android.notification.configure;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.util.ArrayList;

import nl.daldevio.android.device.timer.TimerParcel;
import nl.daldevio.android.notification.configure.action.NotificationActionParcel;
import nl.daldevio.library.notification.Notification;
import nl.daldevio.library.notification.NotificationAction;
import nl.daldevio.library.notification.NotificationEvent;
import nl.daldevio.library.notification.NotificationSensorType;

public class NotificationParcel extends Notification implements Parcelable {

  public NotificationParcel(final Notification notification) {
    setId(notification.getId());
    setSensorType(notification.getSensorType());
    setSensorId(notification.getSensorId());
    setEvent(notification.getEvent());
    setTrigger(notification.getTrigger());
    setReceivers(notification.getReceivers());
    setStartTime(notification.getStartTime());
    setEndTime(notification.getEndTime());
    setDays(notification.getDays());
    setSoundId(notification.getSoundId());
    setActive(notification.isActive());
    setAction(notification.getAction());
  }

  /**
   * Reads must mirror writeToParcel field for field. The sensor type travels as its string value
   * and the event as its int value.
   */
  public NotificationParcel(final Parcel in) {
    ArrayList<Integer> intArray = new ArrayList<>();

    setId(in.readInt());
    setSensorType(NotificationSensorType.fromValue(in.readString()));
    setSensorId(in.readInt());
    setEvent(NotificationEvent.fromValue(in.readInt()));
    setTrigger(in.readDouble());

    in.readList(intArray, null);
    setReceivers(intArray);

    // Each timer is read back as a TimerParcel and converted to a SwitchTimer. writeToParcel
    // builds these parcels with TimerParcel.fromSwitchTimer.
    setStartTime(((TimerParcel) in.readParcelable(TimerParcel.class.getClassLoader()))
        .toSwitchTimer());
    setEndTime(((TimerParcel) in.readParcelable(TimerParcel.class.getClassLoader()))
        .toSwitchTimer());

    ArrayList<Integer> dayArray = new ArrayList<>();
    in.readList(dayArray, null);
    setDays(dayArray);
    setSoundId(in.readInt());
    // Active is stored as an int, and only 1 means true.
    setActive(in.readInt() == 1);

    if (in.readInt() == 1) {
      setAction((NotificationAction) in.readParcelable(NotificationActionParcel.class
          .getClassLoader()));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeInt(getId());
    dest.writeString(getSensorType().getValue());
    dest.writeInt(getSensorId());
    dest.writeInt(getEvent().getValue());
    dest.writeDouble(getTrigger());

    dest.writeList(getReceivers());

    try {
      TimerParcel startTimerParcel = TimerParcel.fromSwitchTimer(getStartTime());
      dest.writeParcelable(startTimerParcel, 0);

      TimerParcel endTimerParcel = TimerParcel.fromSwitchTimer(getEndTime());
      dest.writeParcelable(endTimerParcel, 0);

    } catch (ParseException e) {
      e.printStackTrace();
    }

    dest.writeList(getDays());
    dest.writeInt(getSoundId());
    dest.writeInt(isActive() ? 1 : 0);

    // A null action writes only the 0 flag, which the Parcel constructor reads as a reason to
    // leave the action unset.
    if (getAction() == null) {
      dest.writeInt(0);
    } else {
      dest.writeInt(1);
      dest.writeParcelable(new NotificationActionParcel(getAction()), 0);
    }
  }

  /**
   * Parcelable requires this static CREATOR field, which the framework uses to rebuild instances
   * from a Parcel.
   */
  public static final Parcelable.Creator<NotificationParcel> CREATOR =
      new NotificationParcelCreator();

}
