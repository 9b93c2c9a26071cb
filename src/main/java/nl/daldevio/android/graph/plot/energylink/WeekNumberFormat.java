package nl.daldevio.android.graph.plot.energylink;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import nl.daldevio.android.R;

import org.a.a.c_2;

final class WeekNumberFormat extends Format {
	final EnergylinkMonthRangePlot plot;
	

	WeekNumberFormat(EnergylinkMonthRangePlot plot) {
		this.plot = plot;
		
	}
	
	@Override
	public StringBuffer format(Object arg0, StringBuffer sBuf, FieldPosition pos) {		
		long domainValue = Math.round(((Double) arg0).doubleValue());		
		c_2 domainVal = new c_2(domainValue);
		return new StringBuffer(plot.getResources().getString(R.string.week) + " " + String.valueOf(domainVal.l()));
	}

	@Override
	public Object parseObject(String str, ParsePosition pos) {
		return null;
	}

}
