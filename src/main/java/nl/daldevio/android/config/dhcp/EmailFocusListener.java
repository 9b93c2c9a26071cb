/*
 * Copies the email field's text into RegisterFragment.email whenever focus enters or leaves it,
 * then refreshes the Next button; hasFocus is not read.
 */
package nl.daldevio.android.config.dhcp;

import android.view.View;

final class EmailFocusListener implements View.OnFocusChangeListener {
    final RegisterFragment fragment;

    EmailFocusListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.fragment.email = fragment.emailField.getText().toString();

        this.fragment.updateNextButton();
    }
}
