/*
 * Turns an epoch-millisecond domain value into the locale's short weekday name for the week
 * domain.
 */
package nl.daldevio.android.graph.plot;

import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.joda.time.DateTime;

final class WeekdayFormat extends Format {

	@Override
	public final StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
		long round = Math.round((Double) object);
		DateTime time = new DateTime(round);
		// Joda numbers Monday 1 to Sunday 7, while getShortWeekdays follows Calendar with Sunday
		// at 1. Adding one maps Monday to 2, and Sunday's 8 wraps to 1.
		int offset = time.getDayOfWeek() + 1;
		if (offset == 8) {
			offset = 1;
		}
		Log.d(DomainHelper.TAG, " millis: " + round
				+ " date: " + time.getYear()
				+ "-" + time.getMonthOfYear() + "-" + time.getDayOfMonth() + " "
				+ time.getHourOfDay() + ":" + time.getMinuteOfHour() + "day: "
				+ offset);
		StringBuffer sb = new StringBuffer(DateFormatSymbols.getInstance()
				.getShortWeekdays()[offset]
				);
		return sb;
	}

	@Override
	public final Object parseObject(String source, ParsePosition position) {
		return null;
	}

}
