package nl.daldevio.android.graph.plot;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

final class TimeFormat2 extends Format	{

	final LinePlot owner;
	TimeFormat2(LinePlot owner)	{
		this.owner = owner;
	}
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");



	@Override
	public StringBuffer format(Object value, StringBuffer buffer, FieldPosition position) {
		//values are in seconds
		Date date = new Date(((Number)value).longValue() *1000); 

		return timeFormat.format(date, buffer, position);
	}

	@Override
	public Object parseObject(String source, ParsePosition position) {
		return null;
	}
}
