/*
 * Turns a domain value in epoch milliseconds into a zero-padded HH:mm label in the default time
 * zone, for the gas day time axis.
 */
package nl.daldevio.android.graph.plot.gasday;

import android.util.Log;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.joda.time.DateTime;

final class TimeAxisFormat extends Format {
	final GasDayPlot plot;
	private String logTag = "ThermometerDayPlot";
	
	TimeAxisFormat(GasDayPlot plot) {
		this.plot = plot;
	}

	@Override
	public StringBuffer format( Object arg0, StringBuffer arg1, FieldPosition arg2 ) {		
		// The value is rounded to whole milliseconds before conversion, and an argument that is
		// not a Double throws ClassCastException.
		double mili = Math.round( (Double) arg0);
		DateTime dateTime = new DateTime( (long) mili);
		Log.d(logTag, "Logging datetime: " + dateTime);
		
		String hours = "" + dateTime.getHourOfDay();		
		// Single-digit hours and minutes get a leading zero, e.g. 7:05 becomes 07:05.
		if( dateTime.getHourOfDay() < 10) {
			hours = "0" + hours;
		}
		
		String minutes = "" + dateTime.getMinuteOfHour();
		if( dateTime.getMinuteOfHour() < 10) {
			minutes = "0" + minutes;
		}
		
		// The label is returned in a new buffer, and arg1 is left unchanged.
		StringBuffer strBuffer = new StringBuffer( hours + ":" + minutes );
		
		return  strBuffer;
	}

	@Override
	public Object parseObject( String arg0, ParsePosition arg1 ) {
		// Parsing is not supported, so any string gives null.
		return null;
	}
	 

}
