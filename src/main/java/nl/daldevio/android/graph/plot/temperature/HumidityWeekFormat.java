/*
 * Labels a domain value in epoch milliseconds as the day of the month followed by the default
 * locale's short month name, e.g. 14 Mar, for HumidityPlot's month view, and logs the full date
 * under that plot's tag.
 */
package nl.daldevio.android.graph.plot.temperature;

import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.joda.time.DateTime;

final class HumidityWeekFormat extends Format {
	final HumidityPlot plot;
	
	HumidityWeekFormat(HumidityPlot plot) {
		this.plot = plot;
	}

	@Override
	public StringBuffer format( Object arg0, StringBuffer arg1, FieldPosition arg2 ) {
		// The Double is rounded to whole milliseconds before conversion, and any other Number type
		// throws ClassCastException.
		double mili = Math.round( (Double) arg0);
		DateTime dateTime = new DateTime( (long) mili);
		Log.d(plot.tag, " " + dateTime.getYear() + "-" + dateTime.getMonthOfYear() + "-" + dateTime.getDayOfMonth() + " " + dateTime.getHourOfDay() + ":" + dateTime.getMinuteOfHour());
		// The day is not zero-padded, and the month index is shifted by one because Joda months
		// start at 1.
		String todisplay = dateTime.getDayOfMonth() + " " + DateFormatSymbols.getInstance().getShortMonths()[dateTime.getMonthOfYear() - 1];
		
		return new StringBuffer(todisplay);
	}

	@Override
	public Object parseObject( String arg0, ParsePosition arg1 ) {
		return null;
	}
	 

}
