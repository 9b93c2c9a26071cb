/*
 * Moves the caret to the end of the dialog's text field; the edit-text dialog posts this runnable
 * with a 200 ms delay.
 */
package nl.daldevio.android.preference;

import android.view.View;
import android.widget.EditText;

/**
 * Cursor to end
 */
final class CursorToEndRunnable implements Runnable {
	final PreferenceScreenFragment.EditTextPreferenceDialog dialog;
	final View editText;

	CursorToEndRunnable(PreferenceScreenFragment.EditTextPreferenceDialog dialog, View view) {
		this.dialog = dialog;
		editText = view;
	}

	@Override
	public void run() {
		// Any exception, such as a failed cast to EditText, is swallowed.
		try {
			((EditText) editText).setSelection(((EditText) editText).getText().length());
		} catch (Exception e) {
		}
	}
}
