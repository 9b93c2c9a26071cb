/*
 * Parcelable form of a preset trigger, built either from an existing trigger or read back from a
 * Parcel. The Parcel constructor must read fields in exactly the order writeToParcel writes them:
 * id, type, start timer, end timer, five preset flags, eight day flags, action count and actions,
 * notification, active, dirty and preset. Changing one side without the other misaligns every
 * later field.
 */
package nl.daldevio.android.alert4home;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.util.ArrayList;

import nl.daldevio.android.device.timer.TimerParcel;
import nl.daldevio.android.notification.configure.action.NotificationActionParcel;
import nl.daldevio.library.alert4home.PresetTrigger;
import nl.daldevio.library.alert4home.TriggerNotification;
import nl.daldevio.library.alert4home.TriggerType;
import nl.daldevio.library.notification.NotificationAction;

public class PresetTriggerParcel extends PresetTrigger implements Parcelable {

	/**
	 * Android uses this to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<PresetTriggerParcel> CREATOR = new PresetTriggerParcelCreator();
	
	public PresetTriggerParcel(PresetTrigger presetTrigger) {
		this.setDays(presetTrigger.getDays());
		this.setPresets(presetTrigger.getPresets());
		this.setActions(presetTrigger.getActions());
		this.setId(presetTrigger.getId());
		this.setType(presetTrigger.getType());
		this.setStartTime(presetTrigger.getStartTime());
		this.setEndTime(presetTrigger.getEndTime());
		this.setNotification(presetTrigger.getNotification());
		this.setActive(presetTrigger.isActive());
		this.setDirty(presetTrigger.isDirty());
		this.setPreset(presetTrigger.getPreset());
	}
	
	public PresetTriggerParcel(Parcel source) {
		// Empty lists are installed first because the flag loops below add into them.
		this.setDays(new ArrayList<Integer>());
		this.setPresets(new ArrayList<Integer>());
		this.setActions(new ArrayList<NotificationAction>());
		
		this.setId(source.readInt());
		this.setType((TriggerType)source.readSerializable());
		
		TimerParcel startTime = source.readParcelable(TimerParcel.class.getClassLoader());
		this.setStartTime(startTime.toSwitchTimer());
		
		TimerParcel endTime = source.readParcelable(TimerParcel.class.getClassLoader());
		this.setEndTime(endTime.toSwitchTimer());
		
		// Reads five flags for preset ids 0 to 4, and an id is kept only when its flag is 1. For
		// example, flags 0,1,0,0,1 give presets [1, 4].
		for(int i = 0; i <= 4; i++)
		{
			int isActive = source.readInt();
			if(isActive == 1)
			{
				this.getPresets().add(i);
			}
		}
		
		// Eight day flags for indices 0 to 7, decoded the same way.
		for(int i = 0; i <= 7; i++)
		{
			int dayActive = source.readInt();
			if(dayActive == 1)
			{
				this.getDays().add(i);
			}
		}
		
		int totalActions = source.readInt();
		
		// Exactly as many action parcels follow as the count says.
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
		
		this.setPreset(source.readInt());
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeSerializable(getType());
		
		try {
			dest.writeParcelable(TimerParcel.fromSwitchTimer(getStartTime()), flags);
			dest.writeParcelable(TimerParcel.fromSwitchTimer(getEndTime()), flags);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Presets are stored as fixed flags, not as a list, so only ids 0 to 4 survive the round
		// trip and any other id is dropped.
		for(int i = 0; i <= 4; i++)
		{
			dest.writeInt(getPresets().contains(i) ? 1 : 0);
		}
		
		for(int i = 0; i <= 7; i++)
		{
			dest.writeInt(getDays().contains(i) ? 1 : 0);
		}
		
		// The count is written before the actions so the reader knows how many parcels to read.
		dest.writeInt(this.getActions().size());
		
		for(int i = 0; i < this.getActions().size(); i++)
		{
			NotificationAction action = getActions().get(i);
			// Each action is wrapped as a NotificationActionParcel to be written; on reading, the
			// list holds these wrappers.
			NotificationActionParcel parcel = new NotificationActionParcel(action);
			dest.writeParcelable(parcel, flags);
		}
		
		dest.writeSerializable(this.getNotification());
		dest.writeInt(this.isActive() ? 1 : 0);
		dest.writeInt(this.isDirty() ? 1 : 0);
		dest.writeInt(this.getPreset());
	}

}
