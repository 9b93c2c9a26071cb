/*
 * Formats a domain value as the nearest whole number. `Math.round` rounds halves up, so 14.5
 * becomes "15". The argument must be a `Double`, and parsing returns null.
 */
package nl.daldevio.android.graph.plot.wattcher;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

final class RoundedNumberFormat extends Format {
	private String logTag = EnergylinkMonthPlot.class.getSimpleName();
	final EnergylinkMonthPlot plot;
	

	RoundedNumberFormat(EnergylinkMonthPlot plot) {
		this.plot = plot;
		
	}
	
	@Override
	public StringBuffer format(Object arg0, StringBuffer sBuf, FieldPosition pos) {
		long day = (long) Math.round(((Double) arg0).doubleValue());
		
		return new StringBuffer(String.valueOf(day));
	}

	@Override
	public Object parseObject(String str, ParsePosition pos) {
		return null;
	}

}
