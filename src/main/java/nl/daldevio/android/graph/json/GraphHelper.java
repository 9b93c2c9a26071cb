package nl.daldevio.android.graph.json;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.a.a.b_2;
import org.a.a.c_2;
import org.a.a.f_2;
import org.a.a.g;

public class GraphHelper {
	
	private static final String TAG = "GraphHelper";
	private static final long WINTERTIMEMILLIS = 2*60*60*1000;
	

	public static Map<Number, Number> getMonthDataGroupedByWeekNumber(Map<Number, Number> bare) {
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();
		Calendar cal = new GregorianCalendar();
		cal.setTime(new Date());

 		b_2 iterand = new b_2(g.a);
		b_2 firstDayMonth = iterand.a_(iterand.d().B().b(iterand.c(), 1));
		for (b_2 day = firstDayMonth; day.c(f_2.a()) || day.n() == cal.get(Calendar.WEEK_OF_YEAR); day = day.a_(day.d().w().a(day.c(),1))) {
			data.put((long) day.l(), 0.0);

		}
				
		Iterator it = bare.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Number, Number> pairs = (Map.Entry<Number, Number>)it.next();
			b_2 day = new b_2(g.a).a_(pairs.getKey().longValue());
			if (data.containsKey((long) day.l())) {
				double d = data.get((long) day.l()).doubleValue();
				data.put((long) day.l(), d + pairs.getValue().doubleValue());
			}
		}
		return data;
	}
	
	public static Map<Number, Number> getMonthDataGroupedByDate(Map<Number, Number> bare) {
		Log.d(TAG, "getMonthDataGroupedByDate");
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();
		Map<Number, Number> dates = new LinkedHashMap<Number, Number> ();
		c_2 firstDayMonth = c_2.a().b(1).i().d();
		for (c_2 day = firstDayMonth; day.c(f_2.a()) || day.l() == c_2.a().l(); day = day.b_(day.d().w().a(day.c(),1))) {
			data.put(day.c(), 0.0);
			dates.put(day.l(), day.c());
		}
				
		Iterator it = bare.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Number, Number> pairs = (Map.Entry<Number, Number>)it.next();
			Log.d(TAG, "performing calc on date: " + new c_2(pairs.getKey().longValue()));
			b_2 day = new b_2().a_(pairs.getKey().longValue());
			if (dates.containsKey(day.l())) {
				Number num = dates.get(day.l());
				double d = data.get(num).doubleValue();
				d += pairs.getValue().doubleValue();
				Log.d(TAG, "WeekNum " + day.l() + " of day: " + day + " adding " + pairs.getValue().doubleValue() + " with result: " + d);
				data.put(num.longValue(), d);
			}
		}
		return data;
	}
	
	public static Map<Number, Number> getYearDataGroupedByMonthNumber(Map<Number, Number> bare) {
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();
		c_2 oldestDate = null;
		for (Map.Entry<Number, Number> p : bare.entrySet()) {
			c_2 e = new c_2(g.a).b_(p.getKey().longValue() + WINTERTIMEMILLIS);
			if (oldestDate != null) {
				if (e.b(oldestDate.c())) {
					oldestDate = e;
				}
			} else {
				oldestDate = e;
			}
		}
		
		Iterator it = bare.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Number, Number> pairs = (Map.Entry<Number, Number>)it.next();
			c_2 e = new c_2(g.a).b_(pairs.getKey().longValue() + WINTERTIMEMILLIS).f();
			if (e.c() > oldestDate.b(11).c()) {
				data.put(e.c(), pairs.getValue());
			}
		}
		
		return data;
	}
	
	public static Map<Number, Number> getWeekDataGroupedByDate(Map<Number, Number> bare) {
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();		
		b_2 firstDayRange = new b_2().a(6);
		for (b_2 day = firstDayRange; day.c(f_2.a()); day = day.a()) {
			data.put(day.c(), 0.0);
		}
				
		Iterator it = bare.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Number, Number> pairs = (Map.Entry<Number, Number>)it.next();
			b_2 day = new b_2().a_(pairs.getKey().longValue());		
			Log.d(TAG, "Compare night with entry" + day + " | " + new c_2(pairs.getKey()));
			if (data.containsKey(day.c())) {
				double d = data.get(day.c()).doubleValue();
				data.put(day.c(), d + pairs.getValue().doubleValue());
			}
		}
		return data;
	}
	
	public static Map<Number, Number> getLastDays(Map<Number, Number> bare, int range) {
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();		
		b_2 firstDayRange = new b_2().a(range-1);
		for (b_2 day = firstDayRange; day.c(f_2.a()); day = day.a()) {
			data.put(day.c(), 0.0);
		}
				
		Iterator it = bare.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Number, Number> pairs = (Map.Entry<Number, Number>)it.next();
			b_2 day = new b_2().a_(pairs.getKey().longValue());		
			Log.d(TAG, "Compare night with entry" + day + " | " + new c_2(pairs.getKey()));
			if (data.containsKey(day.c())) {
				double d = data.get(day.c()).doubleValue();
				data.put(day.c(), d + pairs.getValue().doubleValue());
			}
		}
		return data;
	}
	
	public static Map<Number, Number> getLast24HoursGroupedByHour(Map<Number, Number> bare) {
		c_2 latest = null;
		for (Map.Entry<Number, Number> p : bare.entrySet()) {
			c_2 e = new c_2(g.a).b_(p.getKey().longValue());
			if (latest != null) {
				if (e.b(latest.c())) {
					latest = e;
				}
			} else {
				latest = e;
			}
		}
		if (latest == null) {
			return new LinkedHashMap<Number, Number>();
		}
		Log.d(TAG, "latest hour: " + latest.o() + " millis: " + latest.c() + " with value: " + bare.get(latest.c()));
		Log.d(TAG, "Latest minus 24h: " + latest.e());
		
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();
		
		c_2 firstHour = latest.e(); //minus 24 hours
 		c_2 iterand = firstHour;
		for (c_2 day = iterand; day.c(latest.c()); day = day.b_(day.d().a(day.c()))) {
			data.put(day.c(), bare.get(day.c()));
		}
		
		return data;
	}

}
