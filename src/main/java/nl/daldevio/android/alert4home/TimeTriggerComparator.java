/*
 * Orders views by the time of the time trigger stored in each view's tag. Fixed clock times are
 * parsed as HH:mm. Sunrise and sunset times come from the application's sun times for the day
 * selected in the owner's day filter, plus the timer's offset in minutes.
 */
package nl.daldevio.android.alert4home;

import android.view.View;

import java.util.Comparator;
import java.util.List;

import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.io.request.timer.SunTime;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

final class TimeTriggerComparator implements Comparator {
	private final ScheduleFragment	owner;

	TimeTriggerComparator(ScheduleFragment scheduleFragment) {
		this.owner = scheduleFragment;
	}

	public final int compare(Object lhs, Object rhs) {
		View viewA = (View)lhs;
		View viewB = (View)rhs;

		TimeTrigger timeA = (TimeTrigger)viewA.getTag();
		TimeTrigger timeB = (TimeTrigger)viewB.getTag();

		// Without sun times, sunrise/sunset based triggers cannot be ordered
		if (this.owner.application.getSunTimes() == null
			&& (timeA.getTime().getTrigger() != SwitchTimer.Trigger.OnTime || timeB.getTime().getTrigger() != SwitchTimer.Trigger.OnTime))
		{
			return 0;
		}

		DateTime dtA = toDateTime(timeA.getTime());
		DateTime dtB = toDateTime(timeB.getTime());

		// Only the time of day is compared, because both values are parsed without a date. For
		// example, 07:30 sorts before a sunset of 21:10 with offset -30, which gives 20:40.
		if (dtA.getMillis() < dtB.getMillis()) return -1;
		else if (dtA.getMillis() > dtB.getMillis()) return 1;

		return 0;
	}

	@Override
	public final boolean equals(Object object) {
		return false;
	}

	private DateTime toDateTime(SwitchTimer st)
	{
		DateTime dt = null;

		if (st.getTrigger() == SwitchTimer.Trigger.OnTime)
		{
			dt = DateTimeFormat.forPattern("HH:mm").parseDateTime(st.getTime());
		}
		else
		{
			List<SunTime> suntimes = this.owner.application.getSunTimes();

			if (suntimes == null) return null;

			// The sun-time entry is chosen by mapping the currently selected day through
			// getSunTimeIndex.
			SunTime sunTime = suntimes.get(ScheduleFragment.getSunTimeIndex(this.owner.dayFilter.getSelectedDay()));

			if (st.getTrigger() == SwitchTimer.Trigger.Sunrise)
			{
				// The offset is added to the parsed time, so sunrise 06:45 with offset -15 gives
				// 06:30.
				dt = DateTimeFormat.forPattern("HH:mm").parseDateTime(sunTime.getSunrise()).plusMinutes(st.getOffsetMinutes());

			}
			else if (st.getTrigger() == SwitchTimer.Trigger.Sunset)
			{
				dt = DateTimeFormat.forPattern("HH:mm").parseDateTime(sunTime.getSunset()).plusMinutes(st.getOffsetMinutes());
			}
		}

		return dt;
	}
}
