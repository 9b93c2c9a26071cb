package nl.daldevio.android.graph.plot;

import android.util.Log;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

final class TimeFormat extends Format {

	private String tag="ThermometerDayPlot";
	
	@Override
	public final StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
		// because our TimeFormatter actually uses dates as whole number
		// domain
		// values, and not a string-representation of time, we have to do some
		// gymnastics to translate the time-stamp as Number into a
		// hour of day value.
		long stamp = Math.round((Double) object);
		
		org.a.a.c_2 time = new org.a.a.c_2(stamp);

		Log.d(tag, "Logging datetime: " + time);
	
		// Formatting
		String hour = "" + time.o();
		hour = time.o() < 10 ? "0" + hour : hour;
		String minute = "" +time.p();
		minute = time.p() < 10 ? "0" + minute : minute;
		
		return new StringBuffer(hour + ":" + minute);
	}

	@Override
	public final Object parseObject(String source, ParsePosition position) {
		return null;
	}

}
