/*
 * Parcelable form of a time trigger, built either from an existing trigger or read back from a
 * Parcel. Both directions use one field order: id, type, five preset flags, eight day flags,
 * action count and actions, notification, active, dirty, the trigger's timer, then eday. Unlike
 * the preset parcel, the timer comes near the end, so the two formats cannot be read with each
 * other's code.
 */
package nl.daldevio.android.alert4home;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.util.ArrayList;

import nl.daldevio.android.device.timer.TimerParcel;
import nl.daldevio.android.notification.configure.action.NotificationActionParcel;
import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.alert4home.TriggerNotification;
import nl.daldevio.library.alert4home.TriggerType;
import nl.daldevio.library.notification.NotificationAction;

public class TimeTriggerParcel extends TimeTrigger implements Parcelable {

	/**
	 * Android's entry point for rebuilding instances from a Parcel.
	 */
	public static final Parcelable.Creator<TimeTriggerParcel> CREATOR = new TimeTriggerParcelCreator();
	
	public TimeTriggerParcel(TimeTrigger timeTrigger) {
		this.setDays(timeTrigger.getDays());
		this.setPresets(timeTrigger.getPresets());
		this.setActions(timeTrigger.getActions());
		this.setId(timeTrigger.getId());
		this.setType(timeTrigger.getType());
		this.setNotification(timeTrigger.getNotification());
		this.setActive(timeTrigger.isActive());
		this.setDirty(timeTrigger.isDirty());
		this.setTime(timeTrigger.getTime());
		this.setEday(timeTrigger.getEday());
	}
	
	public TimeTriggerParcel(Parcel source) {
		// Empty lists are installed first so the flag loops can add into them.
		this.setDays(new ArrayList<Integer>());
		this.setPresets(new ArrayList<Integer>());
		this.setActions(new ArrayList<NotificationAction>());
		
		this.setId(source.readInt());
		this.setType((TriggerType)source.readSerializable());
		
		// Preset flags for ids 0 to 4, in order; a 1 adds that index and any other value skips it.
		for(int i = 0; i <= 4; i++)
		{
			int isActive = source.readInt();
			if(isActive == 1)
			{
				this.getPresets().add(i);
			}
		}
		
		for(int i = 0; i <= 7; i++)
		{
			int dayActive = source.readInt();
			if(dayActive == 1)
			{
				this.getDays().add(i);
			}
		}
		
		// The count comes first, then that many action parcels.
		int totalActions = source.readInt();
		
		for(int i = 0; i < totalActions; i++)
		{
			NotificationActionParcel action = source.readParcelable(NotificationActionParcel.class.getClassLoader());
			this.getActions().add(action);
		}
		
		this.setNotification((TriggerNotification)source.readSerializable());
		
		int isActive = source.readInt();
		this.setActive(isActive == 1 ? true : false);
		
		int isDirty = source.readInt();
		this.setDirty(isDirty == 1 ? true : false);
		
		// The timer is read after the dirty flag to match the order used when writing.
		TimerParcel time = source.readParcelable(TimerParcel.class.getClassLoader());
		this.setTime(time.toSwitchTimer());
		
		this.setEday(source.readInt());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeSerializable(getType());
		
		// Ids outside 0 to 4 are not written and are lost on the round trip.
		for(int i = 0; i <= 4; i++)
		{
			dest.writeInt(getPresets().contains(i) ? 1 : 0);
		}
		
		for(int i = 0; i <= 7; i++)
		{
			// Eight day flags; for example, days [0, 6] are written as 1,0,0,0,0,0,1,0.
			dest.writeInt(getDays().contains(i) ? 1 : 0);
		}
		
		dest.writeInt(getActions().size());
		
		for(int i = 0; i < getActions().size(); i++)
		{
			NotificationAction action = getActions().get(i);
			NotificationActionParcel parcel = new NotificationActionParcel(action);
			dest.writeParcelable(parcel, flags);
		}
		
		dest.writeSerializable(this.getNotification());
		dest.writeInt(this.isActive() ? 1 : 0);
		dest.writeInt(this.isDirty() ? 1 : 0);
		
		try {
			dest.writeParcelable(TimerParcel.fromSwitchTimer(getTime()), flags);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		dest.writeInt(this.getEday());
	}

}
