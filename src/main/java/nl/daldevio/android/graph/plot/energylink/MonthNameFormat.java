/*
 * Treats a domain value as epoch milliseconds in the default time zone and returns the locale's
 * short month name for it. Parsing is not supported and returns null.
 */
package nl.daldevio.android.graph.plot.energylink;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.joda.time.DateTime;

final class MonthNameFormat extends Format {
	final EnergylinkYearPlot plot;
	

	MonthNameFormat(EnergylinkYearPlot plot) {

		this.plot = plot;
		
	}

	@Override
	public StringBuffer format(Object arg0, StringBuffer sBuf, FieldPosition pos) {
		// Accepts any `Number`; fractional parts are dropped by `longValue`.
		long l = ((Number) arg0).longValue();

		DateTime myDate = new DateTime(l);
		
		// months are 1-based, the symbols array is 0-based
		int monthIndex = myDate.getMonthOfYear();
		monthIndex -= 1;
		
		// A date in March, for example, gives month 3, which becomes index 2, the third short
		// month name.
		return new StringBuffer(DateFormatSymbols.getInstance().getShortMonths()[monthIndex]);
	}

	@Override
	public Object parseObject(String str, ParsePosition pos) {
		return null;
	}

}
