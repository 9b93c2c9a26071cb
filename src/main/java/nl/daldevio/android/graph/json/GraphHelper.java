/*
 * Buckets a millis-to-value series for charting. The month, week and getLastDays methods first
 * fill an ordered map with zero-valued slots for a window ending now, then add each input value
 * into the slot its timestamp falls in; inputs with no slot are dropped. The year and 24-hour
 * methods instead find the newest input key and keep or look up entries relative to it. No method
 * changes the input map, and slot start times come from the current clock, so results depend on
 * when they are called.
 */
package nl.daldevio.android.graph.json;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;

public class GraphHelper {
	
	private static final String TAG = "GraphHelper";
	/**
	 * Two hours in milliseconds, added to each key in getYearDataGroupedByMonthNumber before the
	 * day is taken.
	 */
	private static final long WINTERTIMEMILLIS = 2*60*60*1000;
	

	public static Map<Number, Number> getMonthDataGroupedByWeekNumber(Map<Number, Number> bare) {
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();
		Calendar cal = new GregorianCalendar();
		cal.setTime(new Date());

 		// Midnight today in UTC. The next line sets its day-of-month to 1, so the weekly walk
 		// starts at the first of the current month.
 		DateMidnight iterand = new DateMidnight(DateTimeZone.UTC);
		DateMidnight firstDayMonth = iterand.withMillis(iterand.getChronology().dayOfMonth().set(iterand.getMillis(), 1));
		for (DateMidnight day = firstDayMonth; day.isBefore(DateTimeUtils.currentTimeMillis()) || day.getDayOfWeek() == cal.get(Calendar.WEEK_OF_YEAR); day = day.withMillis(day.getChronology().weeks().add(day.getMillis(),1))) {
			// The cast makes the key a boxed Long, and the lookups below cast to long too, because
			// a Long key never equals an Integer holding the same number.
			data.put((long) day.getWeekOfWeekyear(), 0.0);

		}
				
		Iterator it = bare.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Number, Number> pairs = (Map.Entry<Number, Number>)it.next();
			DateMidnight day = new DateMidnight(DateTimeZone.UTC).withMillis(pairs.getKey().longValue());
			// Values whose week number has no bucket are skipped. Only the week number is
			// compared, not the year.
			if (data.containsKey((long) day.getWeekOfWeekyear())) {
				double d = data.get((long) day.getWeekOfWeekyear()).doubleValue();
				data.put((long) day.getWeekOfWeekyear(), d + pairs.getValue().doubleValue());
			}
		}
		return data;
	}
	
	public static Map<Number, Number> getMonthDataGroupedByDate(Map<Number, Number> bare) {
		Log.d(TAG, "getMonthDataGroupedByDate");
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();
		Map<Number, Number> dates = new LinkedHashMap<Number, Number> ();
		// Takes the moment one month ago and moves it back to the Monday of that week, keeping its
		// time of day. Each bucket key is this instant stepped forward by whole weeks.
		DateTime firstDayMonth = DateTime.now().minusMonths(1).dayOfWeek().withMinimumValue();
		for (DateTime day = firstDayMonth; day.isBefore(DateTimeUtils.currentTimeMillis()) || day.getWeekOfWeekyear() == DateTime.now().getWeekOfWeekyear(); day = day.withMillis(day.getChronology().weeks().add(day.getMillis(),1))) {
			data.put(day.getMillis(), 0.0);
			// Maps week-of-year to the bucket's start millis, so an input entry finds its bucket
			// by week number alone.
			dates.put(day.getWeekOfWeekyear(), day.getMillis());
		}
				
		Iterator it = bare.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Number, Number> pairs = (Map.Entry<Number, Number>)it.next();
			Log.d(TAG, "performing calc on date: " + new DateTime(pairs.getKey().longValue()));
			// The input key is truncated to midnight in the default zone before its week number is
			// read.
			DateMidnight day = new DateMidnight().withMillis(pairs.getKey().longValue());
			if (dates.containsKey(day.getWeekOfWeekyear())) {
				Number num = dates.get(day.getWeekOfWeekyear());
				double d = data.get(num).doubleValue();
				d += pairs.getValue().doubleValue();
				Log.d(TAG, "WeekNum " + day.getWeekOfWeekyear() + " of day: " + day + " adding " + pairs.getValue().doubleValue() + " with result: " + d);
				// num already holds a Long, so this put replaces the running total under the same
				// key without changing the map's order.
				data.put(num.longValue(), d);
			}
		}
		return data;
	}
	
	public static Map<Number, Number> getYearDataGroupedByMonthNumber(Map<Number, Number> bare) {
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();
		// Ends up holding the newest shifted key, because any later entry replaces it.
		DateTime oldestDate = null;
		for (Map.Entry<Number, Number> p : bare.entrySet()) {
			DateTime e = new DateTime(DateTimeZone.UTC).withMillis(p.getKey().longValue() + WINTERTIMEMILLIS);
			if (oldestDate != null) {
				if (e.isAfter(oldestDate.getMillis())) {
					oldestDate = e;
				}
			} else {
				oldestDate = e;
			}
		}
		
		Iterator it = bare.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Number, Number> pairs = (Map.Entry<Number, Number>)it.next();
			// Example: a key at 23:00 UTC becomes 01:00 the next day after the two-hour shift, so
			// it is filed under that next day's midnight.
			DateTime e = new DateTime(DateTimeZone.UTC).withMillis(pairs.getKey().longValue() + WINTERTIMEMILLIS).withTimeAtStartOfDay();
			// Keeps entries later than the point eleven months before the newest one. Values are
			// copied, not summed, so two inputs on the same shifted day leave only the later one.
			// For empty input this loop never runs, so the null oldestDate is never read.
			if (e.getMillis() > oldestDate.minusMonths(11).getMillis()) {
				data.put(e.getMillis(), pairs.getValue());
			}
		}
		
		return data;
	}
	
	public static Map<Number, Number> getWeekDataGroupedByDate(Map<Number, Number> bare) {
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();		
		// Seven midnights in the default zone, from six days ago through today, each starting at
		// zero.
		DateMidnight firstDayRange = new DateMidnight().minusDays(6);
		for (DateMidnight day = firstDayRange; day.isBefore(DateTimeUtils.currentTimeMillis()); day = day.plusDays(1)) {
			data.put(day.getMillis(), 0.0);
		}
				
		Iterator it = bare.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Number, Number> pairs = (Map.Entry<Number, Number>)it.next();
			DateMidnight day = new DateMidnight().withMillis(pairs.getKey().longValue());		
			Log.d(TAG, "Compare night with entry" + day + " | " + new DateTime(pairs.getKey()));
			// Each input is floored to its own midnight and added only when that midnight is one
			// of the buckets.
			if (data.containsKey(day.getMillis())) {
				double d = data.get(day.getMillis()).doubleValue();
				data.put(day.getMillis(), d + pairs.getValue().doubleValue());
			}
		}
		return data;
	}
	
	public static Map<Number, Number> getLastDays(Map<Number, Number> bare, int range) {
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();		
		// Same buckets as the weekly method when range is 7, and only today when range is 1. A
		// range of 0 or less starts at tomorrow's midnight or later, which is not before now, so
		// the result is empty.
		DateMidnight firstDayRange = new DateMidnight().minusDays(range-1);
		for (DateMidnight day = firstDayRange; day.isBefore(DateTimeUtils.currentTimeMillis()); day = day.plusDays(1)) {
			data.put(day.getMillis(), 0.0);
		}
				
		Iterator it = bare.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Number, Number> pairs = (Map.Entry<Number, Number>)it.next();
			DateMidnight day = new DateMidnight().withMillis(pairs.getKey().longValue());		
			Log.d(TAG, "Compare night with entry" + day + " | " + new DateTime(pairs.getKey()));
			if (data.containsKey(day.getMillis())) {
				double d = data.get(day.getMillis()).doubleValue();
				data.put(day.getMillis(), d + pairs.getValue().doubleValue());
			}
		}
		return data;
	}
	
	public static Map<Number, Number> getLast24HoursGroupedByHour(Map<Number, Number> bare) {
		DateTime latest = null;
		for (Map.Entry<Number, Number> p : bare.entrySet()) {
			DateTime e = new DateTime(DateTimeZone.UTC).withMillis(p.getKey().longValue());
			if (latest != null) {
				if (e.isAfter(latest.getMillis())) {
					latest = e;
				}
			} else {
				latest = e;
			}
		}
		// Empty input returns an empty map here rather than reaching the null date below.
		if (latest == null) {
			return new LinkedHashMap<Number, Number>();
		}
		Log.d(TAG, "latest hour: " + latest.getHourOfDay() + " millis: " + latest.getMillis() + " with value: " + bare.get(latest.getMillis()));
		Log.d(TAG, "Latest minus 24h: " + latest.minusHours(24));
		
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();
		
		// Walks hour by hour from 24 hours before the newest key up to, but not including, it. In
		// UTC that always gives 24 slots.
		DateTime firstHour = latest.minusHours(24); //minus 24 hours
 		DateTime iterand = firstHour;
		for (DateTime day = iterand; day.isBefore(latest.getMillis()); day = day.withMillis(day.getChronology().hours().add(day.getMillis(), 1))) {
			// Looks up the exact millis, so a slot gets a value only if an input key falls exactly
			// on that hour offset from the newest key. Otherwise the slot maps to null, not zero.
			data.put(day.getMillis(), bare.get(day.getMillis()));
		}
		
		return data;
	}

}
