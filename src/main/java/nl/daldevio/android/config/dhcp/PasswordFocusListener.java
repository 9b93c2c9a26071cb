/*
 * Copies the password field's text into RegisterFragment.password whenever focus enters or leaves
 * it, then refreshes the Next button; hasFocus is not read.
 */
package nl.daldevio.android.config.dhcp;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final RegisterFragment fragment;

    PasswordFocusListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.fragment.password = this.fragment.passwordField.getText().toString();
        this.fragment.updateNextButton();
    }
}
