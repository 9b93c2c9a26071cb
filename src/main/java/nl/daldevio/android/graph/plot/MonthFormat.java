/*
 * Turns an epoch-millisecond domain value into the locale's short month name for the year domain
 * set by DomainHelper, so a date in March reads "Mar" in English.
 */
package nl.daldevio.android.graph.plot;

import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.joda.time.DateTime;

/**
 * Formats domain values (milliseconds) as short month names.
 */
final class MonthFormat extends Format {

	@Override
	public final StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
		// Requires a Double; rounding gives whole milliseconds.
		long date = Math.round((Double) object);
		DateTime time = new DateTime(date);

		Log.d(DomainHelper.TAG, " " + time.getYear() + "-" + time.getMonthOfYear() + "-"
				+ time.getDayOfMonth() + " " + time.getHourOfDay() + ":" + time.getMinuteOfHour());

		// Joda months start at 1 and the symbol array at 0.
		String month = DateFormatSymbols.getInstance().getShortMonths()[time.getMonthOfYear() - 1];

		return new StringBuffer(month);
	}

	@Override
	public final Object parseObject(String source, ParsePosition position) {
		return null;
	}
}
