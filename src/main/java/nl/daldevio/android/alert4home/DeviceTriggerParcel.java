/*
 * Lets a DeviceTrigger be passed through Android Parcels. The copy constructor takes every field
 * from an existing DeviceTrigger, writeToParcel writes them in a fixed order, and the Parcel
 * constructor must read them in exactly that order. The shared trigger fields (id, type, times,
 * presets, days, actions, notification, active, dirty) come first, followed by the sensor fields:
 * event, sensor type, sensor id, trigger value and check-on-start. Changing the order or a type on
 * one side breaks reading on the other.
 */
package nl.daldevio.android.alert4home;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.util.ArrayList;

import nl.daldevio.android.device.timer.TimerParcel;
import nl.daldevio.android.notification.configure.action.NotificationActionParcel;
import nl.daldevio.library.alert4home.DeviceTrigger;
import nl.daldevio.library.alert4home.TriggerNotification;
import nl.daldevio.library.alert4home.TriggerType;
import nl.daldevio.library.notification.NotificationAction;
import nl.daldevio.library.notification.NotificationEvent;
import nl.daldevio.library.notification.NotificationSensorType;

public class DeviceTriggerParcel extends DeviceTrigger implements Parcelable {

	/**
	 * Copies each field through its setter, taking whatever the getters return.
	 */
	public DeviceTriggerParcel(DeviceTrigger timer) {
		this.setDays(timer.getDays());
		this.setPresets(timer.getPresets());
		this.setActions(timer.getActions());
		this.setId(timer.getId());
		this.setType(timer.getType());
		this.setStartTime(timer.getStartTime());
		this.setEndTime(timer.getEndTime());
		this.setNotification(timer.getNotification());
		this.setActive(timer.isActive());
		this.setDirty(timer.isDirty());
		this.setEvent(timer.getEvent());
		this.setSensorType(timer.getSensorType());
		this.setSensorId(timer.getSensorId());
		this.setTrigger(timer.getTrigger());
		this.setCheckOnStart(timer.isCheckOnStart());
	}

	public DeviceTriggerParcel(Parcel in) {
		// Starts with empty lists so the flag loops and the action loop below can add entries.
		this.setDays(new ArrayList<Integer>());
		this.setPresets(new ArrayList<Integer>());
		this.setActions(new ArrayList<NotificationAction>());
		
		this.setId(in.readInt());
		this.setType((TriggerType) in.readSerializable());
		this.setStartTime(((TimerParcel) in.readParcelable(TimerParcel.class
				.getClassLoader())).toSwitchTimer());
		this.setEndTime(((TimerParcel) in.readParcelable(TimerParcel.class
				.getClassLoader())).toSwitchTimer());
		
		// Preset flags cover ids 0 to 4 and day flags cover 0 to 7, and each index read as 1 is
		// added. Example: day flags 1,0,0,0,0,0,0,1 give days [0, 7].
		for(int i = 0; i <=4 ; i++){
			if(in.readInt() == 1){
				getPresets().add(i);
			}
		}
		
		for(int i = 0; i <= 7; i++){
			if(in.readInt() == 1){
				getDays().add(i);
			}
		}
		
		// The count written before the actions tells how many Parcelables to read.
		int size = in.readInt();
		
		for(int i = 0; i < size; i++){
			getActions().add((NotificationActionParcel) in.readParcelable(NotificationActionParcel.class.getClassLoader()));
		}
		this.setNotification((TriggerNotification) in.readSerializable());
		this.setActive(in.readInt() == 1 );
		this.setDirty(in.readInt() == 1 );
		// Event and sensor type are read as Serializable, then the sensor id as int, the trigger
		// as double and check-on-start as a 1/0 int, matching the write order.
		this.setEvent((NotificationEvent) in.readSerializable());
		this.setSensorType((NotificationSensorType) in.readSerializable());
		this.setSensorId(in.readInt());
		this.setTrigger(in.readDouble());
		this.setCheckOnStart(in.readInt() == 1 );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int f) {
		out.writeInt(this.getId());
		out.writeSerializable(this.getType());
		try {
			out.writeParcelable(TimerParcel.fromSwitchTimer(this
					.getStartTime()), f);
			out.writeParcelable(TimerParcel.fromSwitchTimer(this
					.getEndTime()), f);
		} catch (ParseException e) {
			e.printStackTrace();
		} 

		// Writes one 0/1 flag per possible id, 5 for presets and 8 for days, so the reader always
		// consumes 13 ints here whatever the list sizes.
		for(int i = 0; i <=4 ; i++){
			out.writeInt(getPresets().contains(i) ? 1 : 0);
		}
		for(int i = 0; i <= 7; i++){
			out.writeInt(getDays().contains(i) ? 1 : 0);
		}
		
		out.writeInt(this.getActions().size());
		for(int i = 0; i < this.getActions().size(); i++){
			// Each action is wrapped in NotificationActionParcel before writing.
			out.writeParcelable(new NotificationActionParcel(this.getActions().get(i)), f);
		}
		out.writeSerializable(this.getNotification());
		out.writeInt(this.isActive() ? 1  : 0);
		out.writeInt(this.isDirty() ? 1  : 0);
		
		out.writeSerializable(this.getEvent());
		out.writeSerializable(this.getSensorType());
		out.writeInt(this.getSensorId());
		out.writeDouble(this.getTrigger());
		out.writeInt(this.isCheckOnStart() ? 1  : 0);
	}

	/**
	 * Android's Parcelable contract requires this static CREATOR field to rebuild instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<DeviceTriggerParcel> CREATOR = new DeviceTriggerParcelCreator();
}
