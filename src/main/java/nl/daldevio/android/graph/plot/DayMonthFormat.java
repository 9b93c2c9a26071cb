package nl.daldevio.android.graph.plot;

import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formats domain values as the day followed by the short month name.
 */
final class DayMonthFormat extends Format {


	private String tag = "ThermometerYearPlot";

	@Override
	public final StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
		long round = Math.round((Double) object);
		org.a.a.c_2 time = new org.a.a.c_2(round);
		
		Log.d(tag, " " + time.j() + "-" + time.k() + "-"
				+ time.m() + " " + time.o() + ":"
				+ time.p());

		StringBuffer sb = new StringBuffer(
			time.m()
				+ " " +
			DateFormatSymbols.getInstance()
				.getShortMonths()[time.k() - 1
			]
		);

		return sb;
	}

	@Override
	public final Object parseObject(String source, ParsePosition position) {
		return null;

	}
}
