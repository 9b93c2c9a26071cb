/*
 * Copies the repeat field's text into RegisterFragment.repassword whenever focus enters or leaves
 * it, then refreshes the Next button; hasFocus is not read.
 */
package nl.daldevio.android.config.dhcp;

import android.view.View;

final class RepassFocusListener implements View.OnFocusChangeListener {
    final RegisterFragment fragment;

    RepassFocusListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.fragment.repassword = this.fragment.repassField.getText().toString();
        this.fragment.updateNextButton();
    }
}
