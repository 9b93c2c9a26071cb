/*
 * Creates time-picker preferences for a trigger's start, end or single time. All of them are set
 * up the same way by one private builder. Each one carries its time mode both as its listener and
 * as its key, is not persisted, and is tied to the given target fragment.
 */
package nl.daldevio.android.alert4home;

import android.content.Context;
import androidx.fragment.app.Fragment;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.configure.NotificationTimeFragment;
import nl.daldevio.android.notification.configure.NotificationTimePreference;
import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.device.SwitchTimer;

public final class TimePreferenceFactory {

	private Context context;
	
	public TimePreferenceFactory(Context context)
	{
		this.context = context;
	}
	
	public NotificationTimePreference createStartTimePreference(Fragment fragment, Trigger t)
	{
		return this.createTimePreference(NotificationTimeFragment.TimeMode.Start, this.context.getString(R.string.start_time), t.getStartTime(), fragment);
	}
	
	public NotificationTimePreference createEndTimePreference(Fragment fragment, Trigger t)
	{
		return this.createTimePreference(NotificationTimeFragment.TimeMode.End, this.context.getString(R.string.end_time), t.getEndTime(), fragment);
	}
	
	public NotificationTimePreference createOnTimePreference(Fragment fragment, TimeTrigger t)
	{
		return this.createTimePreference(NotificationTimeFragment.TimeMode.OnTime, this.context.getString(R.string.time), t.getTime(), fragment);
	}
	
	private NotificationTimePreference createTimePreference(NotificationTimeFragment.TimeMode mode, String title, SwitchTimer timer, Fragment fragment)
	{
		NotificationTimePreference notificationTime = new NotificationTimePreference(this.context);
		notificationTime.setTitle(title);
		notificationTime.setIcon(R.drawable.ic_action_time);
		notificationTime.setTimer(timer);
		// The value is not stored in shared preferences; the timer passed in holds the time.
		notificationTime.setPersistent(false);
		notificationTime.setListener(mode);
		// The key is the mode name, so two pickers of the same mode on one screen would share a
		// key.
		notificationTime.setKey(mode.toString());
		notificationTime.setTargetFragment(fragment);
		return notificationTime;
	}
	
}
