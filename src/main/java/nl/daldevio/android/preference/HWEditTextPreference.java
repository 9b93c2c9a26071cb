/*
 * EditTextPreference base that swaps in its own dialog layout and carries extra settings for that
 * dialog: input filters, a length limit, a maximum length and extra text. Each constructor sets
 * the dialog layout after the superclass constructor has run. These values are only stored and
 * returned here. Subclasses such as AlphaNumericalEditTextPreference override getInputFilters to
 * return fixed filters.
 */
package nl.daldevio.android.preference;

import android.content.Context;
import androidx.preference.EditTextPreference;
import android.text.InputFilter;
import android.util.AttributeSet;

import nl.daldevio.android.R;

/**
 * Base class for EditText Preferences.
 *
 */
public class HWEditTextPreference extends EditTextPreference {

    /** Length limit for input, defaults to -1 (unspecified) */
    private int lengthLimit = -1;

    /** Maximum length for input. */
    private int maxLength;

    /** Additional text to show, defaults to null */
    private String extraText;

    /**
     * Null unless setInputFilters is called. Subclasses that override getInputFilters never return
     * this field.
     */
    private InputFilter[] inputFilters;

    public HWEditTextPreference(Context context) {
        super(context);
        // Set after super, so it replaces any dialog layout taken from the attributes.
        setDialogLayoutResource(R.layout.dialog_edit_text);
    }

    public HWEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.dialog_edit_text);
    }

    public HWEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDialogLayoutResource(R.layout.dialog_edit_text);
    }

    public HWEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setDialogLayoutResource(R.layout.dialog_edit_text);
    }

    public InputFilter[] getInputFilters() {
        return this.inputFilters;
    }

    public final void setInputFilters(final InputFilter[] inputFilters) {
        this.inputFilters = inputFilters;
    }

    public int getLengthLimit() {
        return lengthLimit;
    }

    public final void setLengthLimit(int lengthLimit) {
        this.lengthLimit = lengthLimit;
    }

    public final int getMaxLength() {
        return maxLength;
    }

    public final String getExtraText() {
        return extraText;
    }

    public final void setExtraText(final String extraText) {
        this.extraText = extraText;
    }

}
