/*
 * Labels a domain value with a short weekday name. The value is rounded to epoch milliseconds,
 * read as a Joda date in the default time zone, and its day-of-week number indexes the locale's
 * short weekday names. Parsing returns null.
 */
package nl.daldevio.android.graph.plot.energylink;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.joda.time.DateTime;

final class WeekdayFormat extends Format {
	final EnergylinkWeekPlot plot;
	

	WeekdayFormat(EnergylinkWeekPlot plot) {
		this.plot = plot;
		
	}
	
	@Override
	public StringBuffer format(Object arg0, StringBuffer sBuf, FieldPosition pos) {		
		long domainValue = Math.round(((Double) arg0).doubleValue());		
		DateTime domainVal = new DateTime(domainValue);		
		
		return new StringBuffer(DateFormatSymbols.getInstance().getShortWeekdays()[domainVal.getDayOfWeek()]);
	}

	@Override
	public Object parseObject(String str, ParsePosition pos) {
		return null;
	}

}
