package nl.daldevio.android.graph.plot;

import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formats domain values (milliseconds) as short month names.
 */
final class MonthFormat extends Format {

	@Override
	public final StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
		long date = Math.round((Double) object);
		org.a.a.c_2 time = new org.a.a.c_2(date);

		Log.d(DomainHelper.TAG, " " + time.j() + "-" + time.k() + "-"
				+ time.m() + " " + time.o() + ":" + time.p());

		String month = DateFormatSymbols.getInstance().getShortMonths()[time.k() - 1];

		return new StringBuffer(month);
	}

	@Override
	public final Object parseObject(String source, ParsePosition position) {
		return null;
	}
}
