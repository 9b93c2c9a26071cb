package nl.daldevio.android.graph.plot.energylink;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.a.a.c_2;

final class WeekdayFormat extends Format {
	final EnergylinkWeekPlot plot;
	

	WeekdayFormat(EnergylinkWeekPlot plot) {
		this.plot = plot;
		
	}
	
	@Override
	public StringBuffer format(Object arg0, StringBuffer sBuf, FieldPosition pos) {		
		long domainValue = Math.round(((Double) arg0).doubleValue());		
		c_2 domainVal = new c_2(domainValue);		
		
		return new StringBuffer(DateFormatSymbols.getInstance().getShortWeekdays()[domainVal.n()]);
	}

	@Override
	public Object parseObject(String str, ParsePosition pos) {
		return null;
	}

}
