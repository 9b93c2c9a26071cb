/*
 * Turns a domain value in epoch milliseconds into the day of the month followed by the locale's
 * short month name, so a value on 5 March reads "5 Mar" in an English locale.
 */
package nl.daldevio.android.graph.plot;

import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.joda.time.DateTime;

/**
 * Formats domain values as the day followed by the short month name.
 */
final class DayMonthFormat extends Format {


	private String tag = "ThermometerYearPlot";

	@Override
	public final StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
		// The value must be a Double; it is rounded to whole milliseconds before the date is
		// built.
		long round = Math.round((Double) object);
		DateTime time = new DateTime(round);
		
		Log.d(tag, " " + time.getYear() + "-" + time.getMonthOfYear() + "-"
				+ time.getDayOfMonth() + " " + time.getHourOfDay() + ":"
				+ time.getMinuteOfHour());

		// Joda months run from 1 to 12 while getShortMonths is indexed from 0, hence the minus
		// one.
		StringBuffer sb = new StringBuffer(
			time.getDayOfMonth()
				+ " " +
			DateFormatSymbols.getInstance()
				.getShortMonths()[time.getMonthOfYear() - 1
			]
		);

		return sb;
	}

	@Override
	public final Object parseObject(String source, ParsePosition position) {
		return null;

	}
}
