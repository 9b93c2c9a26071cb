/*
 * Labels BarPlot range values as whole numbers by truncating toward zero, so 3.9 shows as 3 and
 * -2.7 as -2; the passed buffer is ignored and a new one is returned.
 */
package nl.daldevio.android.graph.plot;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

final class IntegerFormat extends NumberFormat {

	final BarPlot plot;
	
	IntegerFormat(BarPlot parent) {
		this.plot = parent;
	}

	@Override
	public final StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {
		return new StringBuffer((int) value + "");		// No decimals please
	}

	@Override
	public final StringBuffer format(long value, StringBuffer buffer, FieldPosition field) {
		return null;
	}

	@Override
	public final Number parse(String source, ParsePosition position) {
		return null;
	}

}
