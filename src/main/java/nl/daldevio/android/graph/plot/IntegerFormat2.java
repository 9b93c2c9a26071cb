package nl.daldevio.android.graph.plot;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

final class IntegerFormat2 extends NumberFormat {

	final LinePlot owner;

	IntegerFormat2(LinePlot owner) {
		this.owner = owner;
	}
	@Override
	public StringBuffer format(double value, StringBuffer buffer,
			FieldPosition position) {

		return new StringBuffer("" + (int)value);
	}

	@Override
	public StringBuffer format(long value,StringBuffer buffer,
			FieldPosition position) {

		return null;
	}

	@Override
	public Number parse(String source, ParsePosition position) {
		return null;
	}
}
