/*
 * Labels a domain value with the localized word for week followed by its week number. The value is
 * rounded to epoch milliseconds and read as a Joda date in the default time zone. Joda's week of
 * weekyear follows ISO rules, so a date in early January can carry week 52 or 53 of the previous
 * weekyear. Parsing returns null.
 */
package nl.daldevio.android.graph.plot.energylink;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import nl.daldevio.android.R;

import org.joda.time.DateTime;

final class WeekNumberFormat extends Format {
	final EnergylinkMonthRangePlot plot;
	

	WeekNumberFormat(EnergylinkMonthRangePlot plot) {
		this.plot = plot;
		
	}
	
	@Override
	public StringBuffer format(Object arg0, StringBuffer sBuf, FieldPosition pos) {		
		long domainValue = Math.round(((Double) arg0).doubleValue());		
		DateTime domainVal = new DateTime(domainValue);
		// The plot is kept only so its resources can be used to look up the week string.
		return new StringBuffer(plot.getResources().getString(R.string.week) + " " + String.valueOf(domainVal.getWeekOfWeekyear()));
	}

	@Override
	public Object parseObject(String str, ParsePosition pos) {
		return null;
	}

}
