/*
 * Numeric preference that limits input to 15 characters and accepts an insertion only if every
 * character is a digit 0 to 9, showing a toast and dropping the whole insertion otherwise.
 */
package nl.daldevio.android.config.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.preference.HWEditTextPreference;

public class NumericalEditTextPreference extends
		HWEditTextPreference {
	public NumericalEditTextPreference(Context context,
			AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public NumericalEditTextPreference(Context context,
			AttributeSet attributeSet, int defaultStyle) {
		super(context, attributeSet, defaultStyle);
	}

	private String allowedChars = "1234567890";

	@Override
	public final InputFilter[] getInputFilters() {
		return new InputFilter[] { new InputFilter.LengthFilter(15),
				new NumericFilter() };
	}

	/**
	 * Non-static so it can reach allowedChars and getContext(); signs and separators such as "-"
	 * or "." are rejected here, unlike in DecimalFilter.
	 */
	private final class NumericFilter implements InputFilter {
		@Override
		public final CharSequence filter(CharSequence source, int start,
				int end, Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				if (allowedChars.indexOf(source.charAt(i)) < 0) {
					Toast.makeText(getContext(), R.string.pref_not_alphanumeric,
							Toast.LENGTH_SHORT).show();
					return "";
				}
			}
			return null;
		}
	}
}
