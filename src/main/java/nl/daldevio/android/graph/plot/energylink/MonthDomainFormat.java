/*
 * Formats a domain value as its rounded whole number; for example, 3.6 becomes "4". The argument
 * must be a `Double`. Parsing returns null, so this formatter only produces output.
 */
package nl.daldevio.android.graph.plot.energylink;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

final class MonthDomainFormat extends Format {
	private String logTag = "EnergylinkMonthPlot";
	final EnergylinkMonthRangePlot plot;
	

	MonthDomainFormat(EnergylinkMonthRangePlot plot) {
		this.plot = plot;
		
	}
	
	@Override
	public StringBuffer format(Object arg0, StringBuffer sBuf, FieldPosition pos) {
		
		long domainValue = Math.round(((Double) arg0).doubleValue());
		return new StringBuffer(String.valueOf(domainValue));
	}

	@Override
	public Object parseObject(String str, ParsePosition pos) {
		return null;
	}

}
