/*
 * Lets the keyboard's Done action submit the edit-text dialog by clicking its positive button, so
 * the value is confirmed just as if OK had been tapped.
 */
package nl.daldevio.android.preference;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Imedone listener
 */
final class ImeDoneListener implements TextView.OnEditorActionListener {
	final PreferenceScreenFragment.EditTextPreferenceDialog dialog;

	ImeDoneListener(PreferenceScreenFragment.EditTextPreferenceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).callOnClick();
			// Returning true marks Done as consumed; any other action returns false and gets
			// default handling.
			return true;
		}
		return false;
	}
}
