/*
 * Password preference whose summary shows a masked form of the entered text while keeping the raw
 * value for later. It installs its own change listener in the constructor; any listener set from
 * outside is stored and called from it after the summary and text are updated, so outside
 * listeners are never registered on the base class. Input is capped at 15 characters of ASCII
 * letters, digits and space, and a rejected insertion shows a toast.
 */
package nl.daldevio.android.config.input;

import android.content.Context;
import androidx.preference.Preference;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.weather.util.Unicode;

public class PasswordEditTextPreference extends IconEditTextPreference {

	private String allowedChars;

	{
		allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 ";
		// The later tag declaration has no initializer, so it keeps the value set in this block.
		tag = PasswordEditTextPreference.class.getSimpleName();
	}

	private String tag;

	private LinearLayout frameLayout = null;
	private String rawSummary = null;
	private boolean hideText = true;
	private LinearLayout altFrameLayout = null;
	private Button toggleButton = null;

	private boolean showToggle = true;

	private final class ChangeListener implements
			Preference.OnPreferenceChangeListener {
		@Override
		public final boolean onPreferenceChange(Preference preference,
				Object newValue) {

			final HWEditTextPreference editPreference = (HWEditTextPreference) preference;

			disableLengthLimit();

			Log.d(tag, "onpreferencechange frame visibility " + (frameLayout != null ? frameLayout.getVisibility() : -1));
			final String input = (String) newValue;
			editPreference.setSummary(input);
			editPreference.setText(input);


			if (changeListener != null) {
				changeListener.onPreferenceChange(preference, newValue);
			}
			// Returning false tells the framework not to apply newValue itself; the summary and
			// text were already set above, and the outside listener's own return value is ignored.
			return false;
		}
	}

	private final class CharFilter implements InputFilter {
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

	private Preference.OnPreferenceChangeListener defaultListener = new ChangeListener();
	private Preference.OnPreferenceChangeListener changeListener = null;

	@Override
	public void setOnPreferenceChangeListener(
			OnPreferenceChangeListener onPreferenceChangeListener) {
		// Only the internal ChangeListener is registered on the base class; any other listener,
		// including null, replaces changeListener.
		if (onPreferenceChangeListener instanceof ChangeListener) {
			super.setOnPreferenceChangeListener(onPreferenceChangeListener);
		} else {
			changeListener = onPreferenceChangeListener;
		}
	}

	private int maxLength2 = 8;

	@Override
	public final InputFilter[] getInputFilters() {
		return new InputFilter[] { new InputFilter.LengthFilter(15),
				new CharFilter() };
	}

	public final void disableLengthLimit() {
		maxLength2 = 0;
	}

	@Override
	public final int getLengthLimit() {
		if (hideText) {
			return 129;
		}
		return 1;
	}

	public PasswordEditTextPreference(Context context) {
		super(context);
		super.setOnPreferenceChangeListener(defaultListener);
	}

	@Override
	public void setSummary(CharSequence summary) {
		// Keeps the unmasked text in rawSummary for hidePassword; String.valueOf turns a null
		// summary into the text "null".
		rawSummary = String.valueOf(summary);
		Log.d(tag, "hidetext = " + hideText);
		if (hideText) {
			super.setSummary(Unicode.bulletText(String.valueOf(summary)));
		} else {
			super.setSummary(summary);
		}
	}

	public final void hidePassword() {
		hideText = true;
		setSummary(rawSummary);
	}

	public final void showDescription() {
		// Calls the base setSummary directly so rawSummary keeps the password and hidePassword can
		// restore it.
		super.setSummary(getContext().getString(
				R.string.prefs_config_wifi_password_description));
	}

}
