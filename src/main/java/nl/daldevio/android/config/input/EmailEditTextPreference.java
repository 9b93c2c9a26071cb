/*
 * Email entry preference that caps input at 50 characters and rejects any insertion containing a
 * character outside ASCII letters, digits and @._-+, showing a toast when it does.
 */
package nl.daldevio.android.config.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import nl.daldevio.android.R;

public class EmailEditTextPreference extends IconEditTextPreference {
	private String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@._-+";

	@Override
	public final InputFilter[] getInputFilters() {
		return new InputFilter[] { new InputFilter.LengthFilter(50),
				new AlphanumericFilter() };
	}

	/**
	 * Non-static so it can read the outer allowedChars and getContext(); a single bad character,
	 * such as a space inside a pasted address, discards the whole inserted text.
	 */
	private final class AlphanumericFilter implements InputFilter {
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

	@Override
	public final int getLengthLimit() {
		return 33;
	}

	/**
	 * super(null) resolves to the one-argument IconEditTextPreference constructor, which also sets
	 * the password icon.
	 */
	protected EmailEditTextPreference() {
		super(null);
	}

	@Override
	public CharSequence getSummary() {
		return super.getSummary();
	}

}
