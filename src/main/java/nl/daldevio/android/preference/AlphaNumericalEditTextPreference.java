package nl.daldevio.android.preference;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

import nl.daldevio.android.R;

/**
 * Displays {@link EditText} and filters so only alphanumerical characters can be entered.
 *
 * <p>Also, this {@code EditText} restricts the number of characters entered to 15.</p>
 */
public class AlphaNumericalEditTextPreference extends HWEditTextPreference {

    /** Whitelist of the alphanumerical characters that can be entered. */
    private String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 ";

    public AlphaNumericalEditTextPreference(Context context) {
        super(context);
    }

    public AlphaNumericalEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaNumericalEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds new filters on each call; input is capped at 15 characters before the character check
     * runs.
     */
    @Override public final InputFilter[] getInputFilters() {
        return new InputFilter[]{new InputFilter.LengthFilter(15), new AlphaNumericalFilter()};
    }

    private final class AlphaNumericalFilter implements InputFilter {

        /**
         * Drops the whole insert and shows a toast if any character is outside allowedChars, e.g.
         * pasting "ab-c" inserts nothing; null keeps the source as typed.
         */
        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            while (start < end) {
                if (allowedChars.indexOf(source.charAt(start++)) < 0) {
                    Toast.makeText(AlphaNumericalEditTextPreference.this.getContext(), R.string.pref_not_alphanumeric, Toast.LENGTH_SHORT).show();
                    return "";
                }
            }
            return null;
        }

    } // end inner class AlphaNumericalFilter

} // end class AlphaNumericalEditTextPreference
