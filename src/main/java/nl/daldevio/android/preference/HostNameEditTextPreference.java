package nl.daldevio.android.preference;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

import nl.daldevio.android.R;

/**
 * Displays {@link EditText} and filters so only host name characters can be entered.
 *
 * <p>Also, this {@code EditText} restricts the number of characters entered to 15.</p>
 */
public class HostNameEditTextPreference extends HWEditTextPreference {

    /** Whitelist of the characters that can be entered. */
    private String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 . $ – _ . + ! * ‘ ( ) ,";

    public HostNameEditTextPreference(Context context) {
        super(context);
    }

    public HostNameEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HostNameEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Input is capped at 15 characters before the host name check runs.
     */
    @Override
    public final InputFilter[] getInputFilters() {
        return new InputFilter[]{new InputFilter.LengthFilter(15), new HostNameFilter()};
    }

    private final class HostNameFilter implements InputFilter {

        /**
         * Drops the whole insert and shows a toast if any character is outside allowedChars; null
         * keeps the source as typed.
         */
        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            while (start < end) {
                if (allowedChars.indexOf(source.charAt(start++)) < 0) {
                    Toast.makeText(HostNameEditTextPreference.this.getContext(), R.string.pref_not_hostname, Toast.LENGTH_SHORT).show();
                    return "";
                }
            }
            return null;
        }

    } // end inner class HostNameFilter

} // end class HostNameEditTextPreference
