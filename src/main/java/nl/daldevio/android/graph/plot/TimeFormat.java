package nl.daldevio.android.graph.plot;

import android.util.Log;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.joda.time.DateTime;

final class TimeFormat extends Format {

	private String tag="ThermometerDayPlot";
	
	@Override
	public final StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
		// because our TimeFormatter actually uses dates as whole number
		// domain
		// values, and not a string-representation of time, we have to do some
		// gymnastics to translate the time-stamp as Number into a
		// hour of day value.
		long stamp = Math.round((Double) object);
		
		// The DateTime is built without a zone, so hour and minute follow the default time zone.
		DateTime time = new DateTime(stamp);

		Log.d(tag, "Logging datetime: " + time);
	
		// Formatting
		String hour = "" + time.getHourOfDay();
		// Hours and minutes are zero-padded to two digits, so 9:05 shows as "09:05" rather than
		// "9:5".
		hour = time.getHourOfDay() < 10 ? "0" + hour : hour;
		String minute = "" +time.getMinuteOfHour();
		minute = time.getMinuteOfHour() < 10 ? "0" + minute : minute;
		
		return new StringBuffer(hour + ":" + minute);
	}

	@Override
	public final Object parseObject(String source, ParsePosition position) {
		return null;
	}

}
