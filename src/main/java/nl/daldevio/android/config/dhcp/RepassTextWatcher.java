/*
 * Keeps RegisterFragment.repassword equal to the repeat field's text on every change and then
 * refreshes the Next button, so the password comparison in canProceed and RegisterClickListener
 * uses the latest input.
 */
package nl.daldevio.android.config.dhcp;

import android.text.Editable;
import android.text.TextWatcher;

final class RepassTextWatcher implements TextWatcher {
    final RegisterFragment fragment;

    RepassTextWatcher(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.fragment.repassword = s.toString();
        this.fragment.updateNextButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
