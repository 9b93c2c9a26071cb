/*
 * Shows a seek bar for choosing a dim level held by a SeekBarPreference. The view is inflated from
 * a layout, onBindDialogView finds the bar and label, attaches the progress listener and posts a
 * runnable that loads the stored level. A key listener added to the builder lets keyboard keys
 * step the bar. Only a positive close offers the bar's progress to the change listener, and the
 * level is saved only if that listener accepts it.
 */
package nl.daldevio.android.preference.dialog;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.preference.SeekBarPreference;

public class DimLevelDialog extends PreferenceDialogFragmentCompat {
    static final String TAG = "t";

    SeekBar seekBar;
    TextView levelText;

    /**
     * Returns an instance of a DimLevelDialog to show.
     *
     * @param preference The preference to be shown.
     */
    public static DimLevelDialog newInstance(SeekBarPreference preference) {
        final DimLevelDialog dialog = new DimLevelDialog();
        final Bundle b = new Bundle();
        // The base class finds the preference through this key argument, also after the fragment
        // is re-created.
        b.putString("key", preference.getKey());
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // The key listener sits on the dialog itself, so key presses reach it while the dialog has
        // focus.
        builder.setOnKeyListener(new DimKeyListener(this));
    }

    @Override
    protected View onCreateDialogView(Context context) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dim_level_picker, null, false);
        return view;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        Log.d(TAG, "onBindDialogView " + ((SeekBarPreference) getPreference()).getLevel());

        levelText = (TextView) view.findViewById(R.id.dimLevelText);
        seekBar = (SeekBar) view.findViewById(R.id.dimmer_bar);

        // The listener is attached before the posted runnable runs, so the initial set-up already
        // updates the label.
        seekBar.setOnSeekBarChangeListener(new DimSeekBarListener(this));

        // Posting runs the initial set-up after binding returns, through the bar's message queue.
        seekBar.post(new DimInitRunnable(this));
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            final int val = seekBar.getProgress();

            Log.d(TAG, "positive result from dialog closed = " + positiveResult);

            final SeekBarPreference pref = ((SeekBarPreference) getPreference());

            Log.d(TAG, "preference = " + pref);

            // The change listener may refuse the value, in which case the stored level stays as it
            // was.
            if (pref.callChangeListener(val)) {
                pref.setLevel(val);
            }
        }
    }

}
