/*
 * Labels BarPlot domain values that count months, twelve per year, as a short month name followed
 * by a two-digit year.
 */
package nl.daldevio.android.graph.plot;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

final class MonthYearFormat extends NumberFormat {

	final BarPlot plot;
		
	MonthYearFormat(BarPlot parent) {
		this.plot = parent;
	}

	@Override
	public final StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {
		
		// Adding 0.5 before truncation rounds to the nearest month: 24.0 gives year 2 and index 0,
		// so "Jan '02", and 35.6 gives 36.1, so "Jan '03".
		double day = value + .5;
		
		int year = (int) ((int) day / 12);
		int i = (int) (day % 12.0);
		
		String month = DateFormatSymbols.getInstance().getShortMonths()[i];
		// Years below 10 get a leading zero.
		return new StringBuffer(month + " '" + (year < 10 ? "0" : "") + year);
	}

	@Override
	public final StringBuffer format(long value, StringBuffer buffer, FieldPosition field) {
		throw new UnsupportedOperationException("Not yet implemented.");
	}

	@Override
	public final Number parse(String source, ParsePosition position) {
		throw new UnsupportedOperationException("Not yet implemented.");
	}

}
