/*
 * Opens a dialog with a letter picker and a number picker for entering a code by hand. The pickers
 * are preset from the fragment's current code when isValidCode accepts it, and otherwise to the
 * first letter and 1. ManualCodeConfirmListener handles the OK button and ManualCodeCancelListener
 * handles cancel.
 */
package nl.daldevio.android.code;

import android.app.AlertDialog;
import androidx.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import nl.daldevio.android.R;

final class ManualCodeClickListener implements Preference.OnPreferenceClickListener {
    final CodeSelectionFragment fragment;

    ManualCodeClickListener(CodeSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        View view = ((LayoutInflater) this.fragment.getContext().getSystemService("layout_inflater")).inflate(R.layout.code_manual, null);
        NumberPicker digitPicker = (NumberPicker) view.findViewById(R.id.code_manual_digit);
        NumberPicker letterPicker = (NumberPicker) view.findViewById(R.id.code_manual_letter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        builder.setTitle(R.string.pref_code_manually);
        builder.setPositiveButton(R.string.dialog_ok, new ManualCodeConfirmListener(this, letterPicker, digitPicker));
        builder.setNegativeButton(R.string.dialog_cancel, new ManualCodeCancelListener(this));
        builder.setView(view);
        int letterIndex = 0;
        int digit = 1;
        // Subtracting 65, the value of 'A', turns the letter into a picker index: C7 gives index 2
        // and number 7.
        if (CodeSelectionFragment.isValidCode(this.fragment.code)) {
            letterIndex = this.fragment.code.charAt(0) - 65;
            digit = Integer.parseInt(this.fragment.code.substring(1));
        }
        letterPicker.setMinValue(0);
        letterPicker.setMaxValue(15);
        letterPicker.setWrapSelectorWheel(false);
        // The letter array is indexed by picker values 0 to 15 here and in
        // ManualCodeConfirmListener, so it needs at least 16 entries.
        letterPicker.setDisplayedValues(this.fragment.getResources().getStringArray(R.array.code_manual_letter));
        letterPicker.setValue(letterIndex);
        digitPicker.setMinValue(1);
        digitPicker.setMaxValue(16);
        digitPicker.setWrapSelectorWheel(false);
        // The number picker starts at 1 with wrapping off, so a stored number 0 is raised to 1 by
        // setValue.
        digitPicker.setValue(digit);
        builder.create().show();
        return false;
    }
}
