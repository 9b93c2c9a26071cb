package nl.daldevio.android.preference;

import android.content.Context;
import android.content.DialogInterface;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceDialogFragmentCompat;
import android.util.AttributeSet;

import nl.daldevio.android.list.RowListAdapter;

/**
 * Preference Item which shows a dialog for options.
 *
 */
public abstract class HWListPreference extends ListPreference {

    /** Dialog which is to be shown. */
    private PreferenceDialogFragmentCompat dialogFragment;

    public HWListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HWListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HWListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HWListPreference(Context context) {
        super(context);
    }

    /**
     * Returns the options which are possible choices for this Preference.
     *
     * @return options which are possible choices for this Preference.
     */
    abstract public RowListAdapter getOptions();

    /**
     * Returns the click listener which is listening for events.
     *
     * @return the click listener which is listening for events.
     */
    abstract public DialogInterface.OnClickListener getClickListener();

    /**
     * Entries and values are always empty; choices come from getOptions and clicks go to
     * getClickListener instead.
     */
    @Override
    public CharSequence[] getEntries() {
        return new CharSequence[0];
    }

    @Override
    public CharSequence[] getEntryValues() {
        return new CharSequence[0];
    }

    /**
     * Null until setDialogFragment is called.
     */
    public final PreferenceDialogFragmentCompat getDialogFragment() {
        return this.dialogFragment;
    }

    public final void setDialogFragment(final PreferenceDialogFragmentCompat fragment) {
        this.dialogFragment = fragment;
    }

}
