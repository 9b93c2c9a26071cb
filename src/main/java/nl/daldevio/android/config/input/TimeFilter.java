/*
 * Accepts an edit only when every inserted character is a digit, comma, minus, period or colon;
 * otherwise the whole inserted range is dropped.
 */
package nl.daldevio.android.config.input;

import android.text.InputFilter;
import android.text.Spanned;

public final class TimeFilter implements InputFilter {
	private String allowedChars = "0123456789,-.:";

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			if (allowedChars.indexOf(source.charAt(i)) < 0) {
				return "";
			}
		}
		return null;
	}
}
