/*
 * Hides a text view whenever its text becomes empty and shows it again once it holds any text,
 * reacting only after each edit has been applied.
 */
package nl.daldevio.android.preference;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Loading visibility
 */
final class LoadingVisibilityWatcher implements TextWatcher {
	final LoadingPreference preference;
	final TextView textView;

	LoadingVisibilityWatcher(LoadingPreference preference, TextView textView) {
		this.preference = preference;
		this.textView = textView;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The view's own current text is read rather than the Editable passed in; an empty string
		// gives GONE, so the view also takes no layout space.
		if ("".equals(textView.getText().toString())) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
